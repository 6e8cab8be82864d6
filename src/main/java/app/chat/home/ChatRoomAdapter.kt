package app.chat.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBindingAdapter
import databinding.ItemChatMessageBinding
import widgets.RecordActivity

/** A chat room's rows: the welcome handler's records; a packet record says so and can be tapped. */
internal class ChatRoomAdapter(context: Context) : BaseBindingAdapter<ChatRow, ItemChatMessageBinding>(context) {
    var onPacketClick: (ChatRow) -> Unit = {}

    fun add(row: ChatRow) {
        items.add(row)
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateBinding(parent: ViewGroup, viewType: Int) =
        ItemChatMessageBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBind(viewBinding: ItemChatMessageBinding, data: ChatRow) {
        viewBinding.tvMessageSender.text = data.sender
        viewBinding.tvMessageText.text = if (data.isPacket) "[红包] ${data.text}" else data.text
        viewBinding.tvMessageCountdown.visibility = View.GONE
        viewBinding.root.setOnClickListener(if (data.isPacket) View.OnClickListener { onPacketClick(data) } else null)
    }
}

/** One row of a chat room. */
internal sealed class ChatRow {
    abstract val sender: String
    abstract val text: String
    abstract val isPacket: Boolean

    class Record(val record: RecordActivity) : ChatRow() {
        override val sender get() = record.senderId
        override val text get() = record.text
        override val isPacket get() = record.delayed != null
    }
}
