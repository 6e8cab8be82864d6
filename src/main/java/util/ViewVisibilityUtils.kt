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

    @JvmStatic
    fun visible(view: View) = show(view)

    @JvmStatic
    fun gone(view: View) = hide(view)
}

fun visible(view: View) = ViewVisibilityUtils.show(view)

fun gone(view: View) = ViewVisibilityUtils.hide(view)
