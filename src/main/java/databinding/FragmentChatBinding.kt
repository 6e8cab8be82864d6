package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/fragment_chat.xml, shaped like a generated view binding. */
class FragmentChatBinding private constructor(
    private val rootView: LinearLayout,
    val tvChatRoomTitle: TextView,
    val rvChatMessages: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChatBinding {
            val root = inflater.inflate(R.layout.fragment_chat, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentChatBinding(
            root as LinearLayout,
            root.findViewById(R.id.tv_chat_room_title),
            root.findViewById(R.id.rv_chat_messages),
        )
    }
}
