/*
 * Groups a timestamp with an optional global config and ten optional feature configs in one
 * immutable value.
 */
package config

/**
 * Every config field is nullable, so readers must handle null.
 */
data class ConfigBundle(
    val timestamp: Long,
    val globalConfig: GlobalConfig?,

    val homeConfig: FeatureConfig?,
    val quitShowConfig: FeatureConfig?,
    val batteryChargeConfig: FeatureConfig?,
    val screenOnConfig: FeatureConfig?,
    val unlockConfig: FeatureConfig?,
    val wifiConfig: FeatureConfig?,
    val installConfig: FeatureConfig?,
    val unInstallConfig: FeatureConfig?,
    val updateConfig: FeatureConfig?,
    val timerConfig: FeatureConfig?
)
