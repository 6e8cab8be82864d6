/*
 * Reads the platform's status bar height resource, and sets the bar's color and icon style on an
 * activity's window.
 */
package util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing resource gives a height of 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Paints the status bar in [color] at [alpha] (0-255); [lightBar] asks for dark icons on it.
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int, lightBar: Boolean) {
        // The color's own alpha is replaced. For example, opaque white with alpha 128 gives
        // half-transparent white.
        activity.window.statusBarColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        setLightStatusBar(activity, lightBar)
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        // Only the light-status-bar bit is set or cleared; the other visibility flags stay as they
        // were.
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
