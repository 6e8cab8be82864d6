/*
 * isRooted() is true when the build tags contain test-keys or any listed path exists. Null tags
 * count as false.
 */
package root

import android.os.Build
import java.io.File

/**
 * Root probes: a test-keys build, an su binary or a superuser app on the system.
 */
object RootProbe {
    private val paths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/system/app/Superuser.apk"
    )

    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true || paths.any { File(it).exists() }
}
