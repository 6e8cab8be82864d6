package config

class FeatureConfig
