package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/item_chat_home.xml, shaped like a generated view binding. */
class ItemChatHomeBinding private constructor(
    private val rootView: LinearLayout,
    val ivChatIcon: ImageView,
    val tvChatTitle: TextView,
    val tvChatDesc: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemChatHomeBinding {
            val root = inflater.inflate(R.layout.item_chat_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ItemChatHomeBinding(
            root as LinearLayout,
            root.findViewById(R.id.iv_chat_icon),
            root.findViewById(R.id.tv_chat_title),
            root.findViewById(R.id.tv_chat_desc),
        )
    }
}
