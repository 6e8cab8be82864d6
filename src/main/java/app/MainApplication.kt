/*
 * Initialises AppHost when the process starts, with no build flavor.
 */
package app

import android.app.Application

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppHost.init(this, AppHost.AppInfo(flavor = null))
    }
}
