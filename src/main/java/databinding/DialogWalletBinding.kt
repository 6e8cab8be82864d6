package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/dialog_wallet.xml, shaped like a generated view binding. */
class DialogWalletBinding private constructor(
    private val rootView: LinearLayout,
    val tvWalletBalance: TextView,
    val btnWalletClose: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogWalletBinding {
            val root = inflater.inflate(R.layout.dialog_wallet, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = DialogWalletBinding(
            root as LinearLayout,
            root.findViewById(R.id.tv_wallet_balance),
            root.findViewById(R.id.btn_wallet_close),
        )
    }
}
