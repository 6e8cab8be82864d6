/*
 * Holds at most one non-cancelable progress dialog: show dismisses the current one before showing
 * a new one with the given text, and hide dismisses it and forgets it.
 */
package base

import android.app.ProgressDialog
import android.content.Context

/**
 * The loading dialog that the base fragment and dialog classes show while work runs.
 */
internal class LoadingIndicator {
    @Suppress("DEPRECATION")
    private var dialog: ProgressDialog? = null

    @Suppress("DEPRECATION")
    fun show(context: Context, text: String) {
        hide()
        dialog = ProgressDialog(context).apply {
            setMessage(text)
            setCancelable(false)
            show()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
