package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/item_decision.xml, shaped like a generated view binding. */
class ItemDecisionBinding private constructor(
    private val rootView: LinearLayout,
    val icon: ImageView,
    val title: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDecisionBinding {
            val root = inflater.inflate(R.layout.item_decision, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ItemDecisionBinding(
            root as LinearLayout,
            root.findViewById(R.id.icon),
            root.findViewById(R.id.title),
        )
    }
}
