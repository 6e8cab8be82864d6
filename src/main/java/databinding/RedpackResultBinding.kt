package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/redpack_result.xml, shaped like a generated view binding. */
class RedpackResultBinding private constructor(
    private val rootView: LinearLayout,
    val closeButton: ImageView,
    val typeBadge: TextView,
    val titleText: TextView,
    val amountText: TextView,
    val doubleLabel: TextView,
    val doubleHint: TextView,
    val actionButton: FrameLayout,
    val actionText: TextView,
    val doubleBadge: ImageView,
    val doubleBadgeText: TextView,
    val withdrawButton: TextView,
    val claimedText: TextView,
    val totalText: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RedpackResultBinding {
            val root = inflater.inflate(R.layout.redpack_result, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = RedpackResultBinding(
            root as LinearLayout,
            root.findViewById(R.id.close_button),
            root.findViewById(R.id.type_badge),
            root.findViewById(R.id.title_text),
            root.findViewById(R.id.amount_text),
            root.findViewById(R.id.double_label),
            root.findViewById(R.id.double_hint),
            root.findViewById(R.id.action_button),
            root.findViewById(R.id.action_text),
            root.findViewById(R.id.double_badge),
            root.findViewById(R.id.double_badge_text),
            root.findViewById(R.id.withdraw_button),
            root.findViewById(R.id.claimed_text),
            root.findViewById(R.id.total_text),
            root.findViewById(R.id.recycler_view),
        )
    }
}
