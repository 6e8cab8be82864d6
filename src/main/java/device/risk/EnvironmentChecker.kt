/*
 * Builds a bitmask of device-environment risk signals for the running app, where each detected
 * condition ORs its own bit into an Int returned by computeRiskFlags. The installed-package names
 * are captured once, when the lazily created singleton is constructed, and are reused by the
 * package-hash check on every later call. Most other checks run fresh on each call through helper
 * objects such as PackageUtils, PropertyReader and DeviceUtils. The screenshot and
 * screen-recording bits come from flags persisted in the "bw_ep" FlagStore by markScreenShotted
 * and markScreenRecorded, so those calls must happen before computeRiskFlags for their bits to
 * appear.
 */
package device.risk

import app.AppHost
import app.PackageUtils
import app.ProxyUtils
import common.DeviceUtils
import log.LogManager
import common.ProbeUtils
import common.StreamUtils
import env.InstallSourceChecks
import env.PropertyReader
import proc.ProcessList
import root.RootProbe
import storage.FlagStore
import strings.StringResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Debug
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.FileReader
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

@Suppress("DEPRECATION")
class EnvironmentChecker {
    /**
     * Snapshot of installed package names taken at construction; apps installed or removed
     * afterwards are not reflected until a new instance exists, and the singleton never creates
     * one.
     */
    private val packageNames = arrayListOf<String>()

    init {
        PackageUtils.listInstalledApps().forEach {
            packageNames.add(it.packageName)
        }
    }

    /**
     * Hex strings parsed with BigInteger(it, 16) and compared against package-name digests in
     * computeRiskFlags; any parse failure makes that whole check yield 0.
     */
    private val knownHashes: Array<String> = arrayOf(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )

    companion object {
        const val defaultFlag = 0

        // Process-wide singleton; SYNCHRONIZED mode ensures concurrent first callers share one
        // instance, so the package list is read only once.
        val instance: EnvironmentChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EnvironmentChecker() }

        // Any nonzero setting value means enabled; a missing setting defaults to 0, and any
        // Throwable is swallowed and reported as false.
        fun isAdbEnabled(context: Context) = try {
            val result = Settings.Secure.getInt(
                context.contentResolver,
                android.provider.Settings.Global.ADB_ENABLED, 0
            )
            if (result != 0) true else false
        } catch (e: Throwable) {
            false
        }

        fun isDevelopmentEnabled(context: Context) = try {
            val result = Settings.Secure.getInt(
                context.contentResolver,
                android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
            )
            if (result != 0) true else false
        } catch (e: Throwable) {
            false
        }

        // Because && binds tighter than ||, this reads as (first package OR (second AND third
        // package)) AND flavor containing "auto_"; a null flavor makes the result false.
        private fun hasAutoProfile(): Boolean {
            return (PackageUtils.isInstalled("com.volcengine.corplink")
                    || PackageUtils.isInstalled("com.ss.android.article.news")
                    && PackageUtils.isInstalled("com.ss.android.lark"))
                    && (AppHost.state().info.flavor?.contains("auto_") == true)
        }
    }

    private val screenShotKey: String = "keyScreenShotted"
    private val screenRecordKey: String = "keyScreenRecorded"

    /**
     * ORs one bit per signal, so the result is their union; for example a rooted device with a
     * debugger attached returns 0x01 or 0x100 = 0x101 (257). Bits 0x10 and 0x20 are never set by
     * this method.
     */
    fun computeRiskFlags(): Int {
        var riskFlags = defaultFlag
        // 设备 是否root？
        val isRootedBit = if (RootProbe.isRooted()) 0x01 else 0x0
        riskFlags = riskFlags or isRootedBit

        // 是否安装了 Xposed
        val isInstallXposed = if (PackageUtils.isInstalled("de.robv.android.xposed.installer")) 0x02 else 0x0
        riskFlags = riskFlags or isInstallXposed

        val isInstallListedApp = if (PackageUtils.isInstalled("")) 0x04 else 0x0
        riskFlags = riskFlags or isInstallListedApp

        // 是否安装了 Termux
        val isInstallTermux = if (PackageUtils.isInstalled("com.termux")) 0x08 else 0x0
        riskFlags = riskFlags or isInstallTermux

        // 检测已安装应用的包名hash
        val isInstallAppHash = try {
            // Parsing every entry up front means a single malformed entry throws before any
            // package is compared, and the catch below turns that into 0x0.
            val decimalArray = knownHashes.map {
                BigInteger(it, 16)
            }
            val md = MessageDigest.getInstance("MD5")
            var isMatch = false
            for (s in packageNames) {
                // digest() resets the MessageDigest after each call, so one instance can be reused
                // across the loop; bytes use the platform default charset.
                val digest = md.digest(s.toByteArray())
                // Signum 1 forces a non-negative value, so the comparison is numeric and leading
                // zeros in the hex strings do not affect a match.
                val bigInt = BigInteger(1, digest)
                val match = decimalArray.any { it == bigInt }
                if (match) {
                    isMatch = true
                    break
                }
            }
            if (isMatch) 0x40 else 0x0
        } catch (e: Exception) {
            0x0
        }
        riskFlags = riskFlags or isInstallAppHash

        val context = AppHost.state().context

        // 获取当前设备是否处于模拟器状态
        fun isEmuRom(context: Context): Boolean {
            var suspicionCount = 0
            val ro_hardware = PropertyReader["ro.hardware"]
            if (ro_hardware != null) {
                if (ro_hardware.lowercase(Locale.getDefault()) == "cancro" ||
                    ro_hardware.lowercase(Locale.getDefault()) == "vbox86" ||
                    ro_hardware.lowercase(Locale.getDefault()) == "nox" ||
                    ro_hardware.lowercase(Locale.getDefault()) == "ttvm" ||
                    ro_hardware.lowercase(Locale.getDefault()) == "vbox" ||
                    ro_hardware.lowercase(Locale.getDefault()) == "intel" ||
                    ro_hardware.lowercase(Locale.getDefault()) == "android_x86"
                ) {
                    return true
                }
            } else {
                suspicionCount++
            }

            val ro_build_flavor = PropertyReader["ro.build.flavor"]
            if (ro_build_flavor != null) {
                if (ro_build_flavor.lowercase(Locale.getDefault()).contains("vbox") ||
                    ro_build_flavor.lowercase(Locale.getDefault()).contains("sdk_gphone")
                ) {
                    return true
                }
            } else {
                suspicionCount++
            }

            val ro_product_model = PropertyReader["ro.product.model"]
            if (ro_product_model != null) {
                if (ro_product_model.lowercase(Locale.getDefault()).contains("google_sdk") ||
                    ro_product_model.lowercase(Locale.getDefault()).contains("emulator") ||
                    ro_product_model.lowercase(Locale.getDefault()).contains("android sdk built for x86")
                ) {
                    return true
                }
            } else {
                suspicionCount++
            }

            val ro_product_manufacturer = PropertyReader["ro.product.manufacturer"]
            if (ro_product_manufacturer != null) {
                if (ro_product_manufacturer.lowercase(Locale.getDefault()).contains("genymotion") ||
                    ro_product_manufacturer.lowercase(Locale.getDefault()).contains("netease")
                ) {
                    return true
                }
            } else {
                suspicionCount++
            }

            val ro_product_board = PropertyReader["ro.product.board"]
            if (ro_product_board != null) {
                if (ro_product_board.lowercase(Locale.getDefault()).contains("android") ||
                    ro_product_board.lowercase(Locale.getDefault()).contains("goldfish")
                ) {
                    return true
                }
            } else {
                suspicionCount++
            }

            val ro_board_platform = PropertyReader["ro.board.platform"]
            if (ro_board_platform != null) {
                if (ro_board_platform.lowercase(Locale.getDefault()).contains("android")) {
                    return true
                }
            } else {
                suspicionCount++
            }

            val ro_gsm_version_baseband = PropertyReader["gsm.version.baseband"]
            if (ro_gsm_version_baseband != null) {
                if (ro_gsm_version_baseband.lowercase(Locale.getDefault()).contains("1.0.0.0")) {
                    return true
                }
            }else {
                suspicionCount++
            }

            val sensorList: List<Sensor> = if (PackageUtils.hasSensorManager()) {
                val sm = AppHost.state().context.getSystemService(StringResolver.resolve("", "")) as? SensorManager
                sm?.getSensorList(Sensor.TYPE_ALL) ?: emptyList()
            } else {
                emptyList()
            }
            // An empty list (no SensorManager) does not count; only a small, nonzero sensor count
            // adds a point.
            if (sensorList.isNotEmpty() && sensorList.size <= 7) {
                suspicionCount++
            }

            val installedAppsTooFew = PackageUtils.listInstalledApps().size <= 5
            if (installedAppsTooFew){
                suspicionCount++
            }

            val notHasFlashlight = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            if (notHasFlashlight){
                suspicionCount++
            }

            val notHasCamera = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
            if (notHasCamera){
                suspicionCount++
            }

            val notHasBluetooth = !context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
            if (notHasBluetooth){
                suspicionCount++
            }

            val sensorManager = AppHost.state().context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val notHasLightSensor =PackageUtils.hasSensorManager() && sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null
            if (notHasLightSensor){
                suspicionCount++
            }

            // 通过 shell 读取 cgroup 信息
            var process: Process? = null
            var outputStream: BufferedOutputStream? = null
            var inputStream: BufferedInputStream? = null
            val cgroup: String? = try {
                process = Runtime.getRuntime().exec(StringResolver.resolve("", ""))
                // The command is written to the child's stdin rather than passed as an argument,
                // so it runs inside whatever program the resolved command starts.
                outputStream = BufferedOutputStream(process.outputStream)
                inputStream = BufferedInputStream(process.inputStream)
                outputStream.write("cat /proc/self/cgroup".toByteArray())
                // 10 is the newline byte that terminates the command line, and closing stdin
                // afterwards lets the child see end of input and exit, so waitFor can return.
                outputStream.write(10)
                outputStream.flush()
                outputStream.close()
                process.waitFor()
                StreamUtils.readString(inputStream)
            } catch (e: Exception) {
                null
            } finally {
                try {
                    outputStream?.close()
                    inputStream?.close()
                    process?.destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Only a failure (an exception mapped to null) counts; an empty but successful read
            // does not.
            if (cgroup == null){
                suspicionCount++
            }

            // Four points are needed; for example three missing properties plus no camera gives 4
            // and reports an emulator, while exactly 3 does not.
            return suspicionCount > 3  //有超过3次特征就认为是模拟器
        }

        val isEmuRomBit = if (isEmuRom(context)) 0x80 else 0x0
        riskFlags = riskFlags or isEmuRomBit

        // 设备是否打开了调试模式？
        val isDebugBit = if (
            (AppHost.state().context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 ||
            Debug.isDebuggerConnected()
        ) 0x100 else 0x0
        riskFlags = riskFlags or isDebugBit

        // 是否被调试器跟踪（TracerPid 不为 0）？
        fun isTracerPid(context: Context):Boolean{
            var isTracerPid = true
            try {
                val fileReader = FileReader("/proc/" + android.os.Process.myPid() + "/status")
                val reader = BufferedReader(fileReader)
                var line: String
                while ((reader.readLine().also { line = it }) != null) {
                    if (line.contains("TracerPid")) {
                        reader.close()
                        line = line.substring(
                            line.indexOf(":") +
                                    1, line.length
                        )
                        // The text after the colon is trimmed, so "TracerPid:\t0" gives "0" (not
                        // traced) and any other value means another process is tracing this one.
                        isTracerPid = "0" != line.trim()
                        break
                    }
                }
            }catch (e: Exception) {
                // Any read or parse error reports not traced.
                isTracerPid = false
            }

            return isTracerPid
        }

        val isInstalledRepackage = if (isTracerPid(context)) 0x200 else 0x0
        riskFlags = riskFlags or isInstalledRepackage

        // 是否打开并调试adb？
        val context1 = AppHost.state().context
        // Either developer options or USB debugging being on sets the same bit.
        val isADBOpenedBit = if (isDevelopmentEnabled(context1) || isAdbEnabled(context1)) 0x400 else 0x0
        riskFlags = riskFlags or isADBOpenedBit

        // 是否通过代理工具进行网络转发？
        fun hasPxyOrFrwd(): Boolean {
            // A system-level proxy short-circuits; otherwise the result is true if any running
            // process name is also an installed package name, and false when no process list is
            // available.
            if (ProxyUtils.isProxyEnabled()) return true

            val processes = ProcessList.listProcesses()

            if (processes != null) {
                return processes.any { PackageUtils.isInstalled(it) }
            }
            return false
        }

        val isProxyOrForwardedBit = if (hasPxyOrFrwd()) 0x800 else 0x0
        riskFlags = riskFlags or isProxyOrForwardedBit

        // 是否通过 WIFI 代理？
        val proxyHost = System.getProperty("http.proxyHost")
        // A missing port property becomes -1, so a host with no port leaves the bit clear; both
        // must be present.
        val proxyPort = Integer.parseInt(System.getProperty("http.proxyPort") ?: "-1")
        val isProxyBit = if (
            !TextUtils.isEmpty(proxyHost) &&
            proxyPort != -1
        ) 0x1000 else 0x0
        riskFlags = riskFlags or isProxyBit

        // 是否插入 SIM 卡？
        val context2 = AppHost.state().context.applicationContext
        // An unknown SIM state is treated the same as an absent one, so a device still reading its
        // SIM also sets 0x2000.
        val isNoneSIMInserted = when ((context2.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState) {
            TelephonyManager.SIM_STATE_ABSENT -> true
            TelephonyManager.SIM_STATE_UNKNOWN -> true
            else -> false
        }
        val isNoneSIMBit = if (isNoneSIMInserted) 0x2000 else 0x0
        riskFlags = riskFlags or isNoneSIMBit

        val isCloudPhone = if (PropertyReader.isSuspiciousEnv(AppHost.state().context)) 0x4000 else 0x0
        riskFlags = riskFlags or isCloudPhone

        // The stored flag stays true once written, since nothing in this class resets it, so one
        // screenshot keeps this bit set on every later call.
        val isScreenShotted = if (FlagStore.named("bw_ep").read(screenShotKey, false)) 0x8000 else 0x0
        riskFlags = riskFlags or isScreenShotted

        // Set either from the persisted recording flag or from a live check of whether recording
        // is active now.
        val isScreenRecord = if (
            FlagStore.named("bw_ep").read(screenRecordKey, false) ||
            DeviceUtils.isScreenRecording(AppHost.state().context)
        ) 0x10000 else 0x0
        riskFlags = riskFlags or isScreenRecord

        val isAutoProfile = if (hasAutoProfile()) 0x20000 else 0x0
        riskFlags = riskFlags or isAutoProfile

        // This condition is the second-and-third-package branch of hasAutoProfile, so whenever
        // 0x40000 is set, 0x20000 is set too.
        val isFasting = if (
            PackageUtils.isInstalled("com.ss.android.article.news") &&
            PackageUtils.isInstalled("com.ss.android.lark") &&
            AppHost.state().info.flavor?.contains("auto_") == true
        ) 0x40000 else 0x0
        riskFlags = riskFlags or isFasting

        // Logs only on a miss; on a hit the bit is set without a log entry.
        if (InstallSourceChecks.isWrongMarket(AppHost.state().context))
            riskFlags = riskFlags or 0x80000
        else
            LogManager.log("没命中错误市场")

        if (InstallSourceChecks.isHuaweiShare(AppHost.state().context)){
            LogManager.log("命中了华为共享")
            riskFlags = riskFlags or 0x100000
        }

        val hasInputDevicesBit = if (
            DeviceUtils.checkInputDevices(
                AppHost.state().context.getSystemService(AudioManager::class.java).getDevices(
                    AudioManager.GET_DEVICES_INPUTS))
        ) 0x200000 else 0x0
        riskFlags = riskFlags or hasInputDevicesBit

        // The second argument to checkAudioRoute is true on an emulated ROM or when the device
        // brand matches, ignoring case.
        riskFlags = riskFlags or if (
            DeviceUtils.checkAudioRoute(
                AppHost.state().context.getSystemService(AudioManager::class.java), ProbeUtils.isEmulatedRom() || ProbeUtils.deviceInfo().brand.equals("honor", true))
        ) 0x400000 else 0x0

        return riskFlags
    }

    /**
     * Persists the flag that makes later computeRiskFlags calls set 0x8000.
     */
    fun markScreenShotted() {
        FlagStore.named("bw_ep").write(screenShotKey, true)
    }

    /**
     * Persists the flag that makes later computeRiskFlags calls set 0x10000 even when no recording
     * is active.
     */
    fun markScreenRecorded() {
        FlagStore.named("bw_ep").write(screenRecordKey, true)
    }
}
