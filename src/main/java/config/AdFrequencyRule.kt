/*
 * Holds five integer settings as an immutable value compared field by field.
 */
package config

data class AdFrequencyRule(
    val adValidStrategy:Int,
    val interval: Int,
    val dayLimit: Int,
    val hourLimit: Int,
    val weight: Int
)
