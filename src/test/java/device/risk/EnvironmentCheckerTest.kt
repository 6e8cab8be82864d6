/*
 * Checks the risk bit mask that EnvironmentChecker.computeRiskFlags builds from the device:
 * installed packages, hardware features, system properties, JVM proxy settings, marks the app sets
 * itself, and the installing market. The checker is one shared instance read afresh on each
 * access. Each test changes Robolectric's package manager, the properties or the checker's marks,
 * then masks the result to the bits under test so that other signs don't disturb the comparison.
 */
package device.risk

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.AppHost
import env.PropertyReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class EnvironmentCheckerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val checker get() = EnvironmentChecker.instance

    private fun install(vararg names: String) = names.forEach {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    @Test
    fun plainDeviceIsFlaggedOnlyAsEmulatorWithoutMicrophone() {
        // Robolectric's device has no camera, flash, bluetooth or shell, few apps and no audio inputs;
        // the blank known hashes give no 0x40 instead of throwing.
        assertEquals(0x80 or 0x200000, checker.computeRiskFlags())
    }

    @Test
    fun ordinaryHardwareNameIsNoEmulatorSign() {
        // A phone with camera, flash, bluetooth, apps and plain properties; only its baseband is unknown.
        listOf(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_FLASH, PackageManager.FEATURE_BLUETOOTH)
            .forEach { shadowOf(app.packageManager).setSystemFeature(it, true) }
        // Six packages, app.n0 to app.n5, so the device no longer has only a few apps.
        install(*Array(6) { "app.n$it" })
        ShadowSystemProperties.override("ro.build.flavor", "user")
        ShadowSystemProperties.override("ro.board.platform", "msm8998")
        // Confirms that the hardware name the checker reads is Robolectric's own, so the cleared
        // 0x80 shows that this name alone is not taken as an emulator sign.
        assertEquals("robolectric", PropertyReader["ro.hardware"])
        assertEquals(0, checker.computeRiskFlags() and 0x80)
    }

    @Test
    fun installedToolsSetTheirBits() {
        install("com.termux")
        assertEquals(0x08, checker.computeRiskFlags() and 0x0f)
        install("de.robv.android.xposed.installer")
        // Packages stay installed within the test, so the second check adds 0x02 to the 0x08
        // already set.
        assertEquals(0x0a, checker.computeRiskFlags() and 0x0f)
    }

    @Test
    fun httpProxySetsProxyBits() {
        System.setProperty("http.proxyHost", "10.0.0.2")
        System.setProperty("http.proxyPort", "8888")
        try {
            assertEquals(0x1800, checker.computeRiskFlags() and 0x1800)
        } finally {
            // System properties live for the whole JVM, so they are cleared even when the
            // assertion fails; otherwise later tests would see a proxy.
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }

    @Test
    fun markedScreenshotAndRecordingAreRead() {
        checker.markScreenShotted()
        assertEquals(0x8000, checker.computeRiskFlags() and 0x18000)
        checker.markScreenRecorded()
        // Marks accumulate on the shared instance: the recording mark adds 0x10000 to the
        // screenshot's 0x8000.
        assertEquals(0x18000, checker.computeRiskFlags() and 0x18000)
    }

    @Test
    fun marketInstallOutsideTheFlavorsChannelIsWrongMarket() {
        // The flavor name sets the expected channel. An installer from another market sets
        // 0x80000, and the channel's own market clears it.
        AppHost.init(app, AppHost.AppInfo("huawei_release"))
        @Suppress("DEPRECATION")
        app.packageManager.setInstallerPackageName(app.packageName, "com.xiaomi.market")
        assertEquals(0x80000, checker.computeRiskFlags() and 0x80000)
        @Suppress("DEPRECATION")
        app.packageManager.setInstallerPackageName(app.packageName, "com.huawei.appmarket")
        assertEquals(0, checker.computeRiskFlags() and 0x80000)
    }
}
