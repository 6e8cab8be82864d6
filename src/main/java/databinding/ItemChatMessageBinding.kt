package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/item_chat_message.xml, shaped like a generated view binding. */
class ItemChatMessageBinding private constructor(
    private val rootView: LinearLayout,
    val tvMessageSender: TextView,
    val tvMessageText: TextView,
    val tvMessageCountdown: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemChatMessageBinding {
            val root = inflater.inflate(R.layout.item_chat_message, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ItemChatMessageBinding(
            root as LinearLayout,
            root.findViewById(R.id.tv_message_sender),
            root.findViewById(R.id.tv_message_text),
            root.findViewById(R.id.tv_message_countdown),
        )
    }
}
