/*
 * Shows the app name and this package's version in a padded text view built in code; a missing
 * versionName shows as empty.
 */
package app.home

import android.os.Bundle
import android.widget.TextView
import com.mob.ui.home.welcome.R
import core.BaseActivity

/**
 * The screen for the action <package>.SETTINGS: the app's name and version.
 */
class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        setContentView(TextView(this).apply {
            text = "${getString(R.string.app_name)} $version"
            // The padding is in pixels.
            setPadding(48, 48, 48, 48)
        })
    }
}
