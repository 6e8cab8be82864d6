package config

class GlobalConfig
