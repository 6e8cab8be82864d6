/*
 * Queries the PackageManager of AppHost's context, so AppHost must be initialised first.
 */
package app

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * Installed apps, as the PackageManager reports them.
 */
object PackageUtils {
    private val pm: PackageManager get() = AppHost.state().context.packageManager

    fun listInstalledApps(): List<PackageInfo> = pm.getInstalledPackages(0)

    /**
     * getPackageInfo throws NameNotFoundException for a package it does not know, and that becomes
     * false.
     */
    fun isInstalled(packageName: String): Boolean = try {
        pm.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun hasSensorManager(): Boolean = AppHost.state().context.getSystemService(Context.SENSOR_SERVICE) != null
}
