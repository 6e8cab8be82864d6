package common

import android.os.Build

/**
 * Build facts of the device: whether the ROM is an emulator image, and its brand.
 */
object ProbeUtils {
    class DeviceInfo(val brand: String)

    fun deviceInfo() = DeviceInfo(Build.BRAND ?: "")

    fun isEmulatedRom(): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") ||
                model.contains("Emulator") || model.contains("Android SDK built for") ||
                Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
                (Build.PRODUCT ?: "").contains("sdk_gphone")
    }
}
