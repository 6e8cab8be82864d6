package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/item_home_func.xml, shaped like a generated view binding. */
class ItemHomeFuncBinding private constructor(
    private val rootView: CardView,
    val cardBg: CardView,
    val ivIcon: ImageView,
    val ivAdorn: ImageView,
    val tvTitle: TextView,
    val tvDesc: TextView,
) : ViewBinding {
    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemHomeFuncBinding {
            val root = inflater.inflate(R.layout.item_home_func, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ItemHomeFuncBinding(
            root as CardView,
            root.findViewById(R.id.card_bg),
            root.findViewById(R.id.iv_icon),
            root.findViewById(R.id.iv_adorn),
            root.findViewById(R.id.tv_title),
            root.findViewById(R.id.tv_desc),
        )
    }
}
