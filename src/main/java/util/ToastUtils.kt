/*
 * Shows a short toast through the app context, so no activity is needed.
 */
package util

import android.widget.Toast
import app.AppHost

object ToastUtils {
    @JvmStatic
    fun show(text: String) {
        Toast.makeText(AppHost.state().context, text, Toast.LENGTH_SHORT).show()
    }
}
