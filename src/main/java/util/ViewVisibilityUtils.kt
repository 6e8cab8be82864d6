/*
 * hide() uses GONE, so the view also gives up its layout space.
 */
package util

import android.view.View

object ViewVisibilityUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
