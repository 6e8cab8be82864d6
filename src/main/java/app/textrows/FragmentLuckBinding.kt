/*
 * Wraps the inflated fragment_luck layout so callers reach its root, status bar view and show
 * button as typed fields. inflate always inflates detached and then hands the layout root to bind,
 * which looks up the two children by id.
 */
package app.textrows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/fragment_luck.xml, shaped like a generated view binding. */
class FragmentLuckBinding private constructor(
    private val rootView: ConstraintLayout,
    val statusBarView: View,
    val showButton: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLuckBinding {
            val root = inflater.inflate(R.layout.fragment_luck, parent, false)
            // The layout is inflated with attachToParent false and added by hand, so bind always
            // receives the layout's own root and not the parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentLuckBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.status_bar_view),
            root.findViewById(R.id.show_button),
        )
    }
}
