package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/fragment_doubled.xml, shaped like a generated view binding. */
class FragmentDoubledBinding private constructor(
    private val rootView: LinearLayout,
    val btnClose: ImageView,
    val tvAmount: TextView,
    val tvNextStats: TextView,
    val tvMoney: TextView,
    val btnWithdraw: TextView,
    val btnFinish: TextView,
    val btnExit: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDoubledBinding {
            val root = inflater.inflate(R.layout.fragment_doubled, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentDoubledBinding(
            root as LinearLayout,
            root.findViewById(R.id.btn_close),
            root.findViewById(R.id.tv_amount),
            root.findViewById(R.id.tv_next_stats),
            root.findViewById(R.id.tv_money),
            root.findViewById(R.id.btn_withdraw),
            root.findViewById(R.id.btn_finish),
            root.findViewById(R.id.btn_exit),
        )
    }
}
