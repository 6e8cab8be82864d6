/*
 * Binds chat items to the rows of the chat home list and reports taps to onItemClickListener.
 */
package app.chat.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingAdapter
import chatmodel.ChatItem
import com.mob.ui.home.welcome.R
import core.OnItemClickListener
import databinding.ItemChatHomeBinding

/** The chat home's rows: icon, title and description; a tap goes to [onItemClickListener]. */
class ChatHomeAdapter(context: Context) : BaseBindingAdapter<ChatItem, ItemChatHomeBinding>(context) {
    var onItemClickListener: OnItemClickListener<ChatItem>? = null

    override fun onCreateBinding(parent: ViewGroup, viewType: Int) =
        ItemChatHomeBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBind(viewBinding: ItemChatHomeBinding, data: ChatItem) {
        // Group chats get the group icon; all others get the private one.
        viewBinding.ivChatIcon.setImageResource(if (data.isGroup) R.drawable.ic_chat_group else R.drawable.ic_chat_private)
        viewBinding.tvChatTitle.text = data.title
        viewBinding.tvChatDesc.text = data.desc
        // The listener is set on every bind, so a recycled row reports the item it now shows; with
        // no listener, a tap does nothing.
        viewBinding.root.setOnClickListener { onItemClickListener?.onItemClick(data) }
    }
}
