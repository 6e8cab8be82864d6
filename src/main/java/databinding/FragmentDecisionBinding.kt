package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/fragment_decision.xml, shaped like a generated view binding. */
class FragmentDecisionBinding private constructor(
    private val rootView: LinearLayout,
    val tvDecisionTitle: TextView,
    val rvDecision: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDecisionBinding {
            val root = inflater.inflate(R.layout.fragment_decision, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentDecisionBinding(
            root as LinearLayout,
            root.findViewById(R.id.tv_decision_title),
            root.findViewById(R.id.rv_decision),
        )
    }
}
