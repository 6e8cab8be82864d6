/*
 * Holds the application context and build info once init has run. state() throws until then, and
 * MainApplication calls init in onCreate.
 */
package app

import android.content.Context

/**
 * Holds what the whole app shares: the application context and the app's build info.
 */
object AppHost {
    class AppInfo(val flavor: String?)

    class State(val context: Context, val info: AppInfo)

    private var state: State? = null

    fun init(context: Context, info: AppInfo) {
        // Only the application context is kept, so no activity stays referenced.
        state = State(context.applicationContext, info)
    }

    fun state(): State = state ?: throw IllegalStateException("AppHost is not initialised")
}
