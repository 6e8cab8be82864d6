package env

import android.content.Context
import android.os.Build
import app.AppHost
import common.DeviceUtils

/**
 * Install-source and sharing checks: a market install that does not match the build's channel,
 * and a Huawei/Honor phone sharing its screen.
 */
object InstallSourceChecks {
    private val markets = mapOf(
        "huawei" to "com.huawei.appmarket", "honor" to "com.hihonor.appmarket", "xiaomi" to "com.xiaomi.market",
        "oppo" to "com.heytap.market", "vivo" to "com.bbk.appstore", "yyb" to "com.tencent.android.qqdownloader"
    )

    @Suppress("DEPRECATION")
    fun isWrongMarket(context: Context): Boolean {
        val flavor = AppHost.state().info.flavor ?: return false
        val installer = context.packageManager.getInstallerPackageName(context.packageName) ?: return false
        val market = markets.entries.firstOrNull { it.value == installer }?.key ?: return false
        return !flavor.contains(market, ignoreCase = true)
    }

    fun isHuaweiShare(context: Context): Boolean {
        val maker = Build.MANUFACTURER ?: ""
        return (maker.equals("huawei", true) || maker.equals("honor", true)) && DeviceUtils.isScreenRecording(context)
    }
}
