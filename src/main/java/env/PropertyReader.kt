package env

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * System properties (`PropertyReader["ro.hardware"]`, null when unset) and the cloud-phone check built on them.
 */
object PropertyReader {
    operator fun get(key: String): String? = try {
        val value = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
        if (value.isNullOrEmpty()) null else value
    } catch (e: Exception) {
        null
    }

    /** A qemu kernel, or a device that reports no battery, is a virtual or cloud phone. */
    fun isSuspiciousEnv(context: Context): Boolean {
        if (get("ro.kernel.qemu") == "1" || get("ro.boot.qemu") == "1") return true
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return battery != null && !battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)
    }
}
