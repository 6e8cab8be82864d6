package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/dialog_withdraw_task.xml, shaped like a generated view binding. */
class DialogWithdrawTaskBinding private constructor(
    private val rootView: LinearLayout,
    val btnTaskAction: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogWithdrawTaskBinding {
            val root = inflater.inflate(R.layout.dialog_withdraw_task, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = DialogWithdrawTaskBinding(
            root as LinearLayout,
            root.findViewById(R.id.btn_task_action),
        )
    }
}
