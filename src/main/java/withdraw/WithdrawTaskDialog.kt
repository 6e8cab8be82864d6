/*
 * Inflates its binding through the base class's createBinding() and wires the one action button in
 * setupViews().
 */
package withdraw

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingDialogFragment
import core.DialogActionListener
import databinding.DialogWithdrawTaskBinding

/** The withdraw-task dialog: withdrawing waits for a task; its action button hands on to [actionListener]. */
class WithdrawTaskDialog : BaseBindingDialogFragment<DialogWithdrawTaskBinding>() {
    var actionListener: DialogActionListener? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogWithdrawTaskBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.btnTaskAction.setOnClickListener {
            // The dialog closes first, and loss of state is allowed, so a click after the activity
            // saved its state does not throw. The listener then runs with the host activity.
            dismissAllowingStateLoss()
            actionListener?.onAction(requireActivity())
        }
    }
}
