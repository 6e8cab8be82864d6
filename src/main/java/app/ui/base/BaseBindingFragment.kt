/*
 * Gives the binding dialog-fragment base a mutable screen state, starting as null.
 */
package app.ui.base

import base.BaseBindingDialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> : BaseBindingDialogFragment<VB>() {
    var screenState: ScreenState? = null
}
