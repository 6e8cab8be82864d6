package core

import androidx.fragment.app.FragmentActivity

/**
 * The app's activities: a FragmentActivity that hosts the pages.
 */
abstract class BaseActivity : FragmentActivity()
