/*
 * Shows a chat room's rows and keeps one of them, countdownRow, showing the countdown text. Rows
 * are only ever appended. A change of countdown or of countdown row redraws the rows concerned
 * with a payload, and onBindWithPayloads answers by drawing the countdown alone. ChatRow puts
 * either a welcome record or a feed message behind one sender, text and packet.
 */
package app.chat.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBindingAdapter
import databinding.ItemChatMessageBinding
import message.GrowMessage
import widgets.RecordActivity

/**
 * A chat room's rows: the welcome handler's records and the feed's messages. A red packet row can be
 * tapped; the row of the feed's current packet shows the countdown.
 */
internal class ChatRoomAdapter(context: Context) : BaseBindingAdapter<ChatRow, ItemChatMessageBinding>(context) {
    var onPacketClick: (ChatRow, Int) -> Unit = { _, _ -> }
    var countdownRow: ChatRow? = null
        set(value) {
            val old = field
            field = value
            // The old row is redrawn so its countdown hides; the new row gets the countdown when
            // it is bound or at the next tick.
            old?.let(::redrawCountdown)
        }
    var countdown = ""
        set(value) {
            field = value
            countdownRow?.let(::redrawCountdown)
        }

    /** Only the row's countdown is drawn again, in place, so the list runs no change animation. */
    private fun redrawCountdown(row: ChatRow) {
        // indexOf compares by identity here, since ChatRow does not override equals; a row not yet
        // in the list gives -1 and is skipped.
        items.indexOf(row).takeIf { it >= 0 }?.let { notifyItemChanged(it, COUNTDOWN) }
    }

    fun add(row: ChatRow) {
        items.add(row)
        notifyItemInserted(items.size - 1)
    }

    override fun onCreateBinding(parent: ViewGroup, viewType: Int) =
        ItemChatMessageBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBind(viewBinding: ItemChatMessageBinding, data: ChatRow) {
        val packet = data.packet
        viewBinding.tvMessageSender.text = data.sender
        viewBinding.tvMessageText.text = when {
            packet == null -> data.text
            // A packet reads "[红包已领取] text" once it is accepted, and "[红包] text" before.
            packet.acceptStatus == 1 -> "[红包已领取] ${data.text}"
            else -> "[红包] ${data.text}"
        }
        bindCountdown(viewBinding, data)
        // A null listener clears one left from a packet row that the recycled view showed before;
        // the position is looked up at tap time.
        viewBinding.root.setOnClickListener(
            if (packet == null) null else View.OnClickListener { onPacketClick(data, items.indexOf(data)) }
        )
    }

    /**
     * Whatever the payload, only the countdown is bound again.
     */
    override fun onBindWithPayloads(viewBinding: ItemChatMessageBinding, data: ChatRow, payloads: List<Any>) =
        bindCountdown(viewBinding, data)

    private fun bindCountdown(viewBinding: ItemChatMessageBinding, data: ChatRow) {
        // Identity, not equality, picks the row; an empty countdown also hides the view.
        val showCountdown = data === countdownRow && countdown.isNotEmpty()
        viewBinding.tvMessageCountdown.visibility = if (showCountdown) View.VISIBLE else View.GONE
        viewBinding.tvMessageCountdown.text = if (showCountdown) countdown else ""
    }

    private companion object {
        const val COUNTDOWN = "countdown"
    }
}

/** One row of a chat room; [packet] is set when the row is a red packet. */
internal sealed class ChatRow {
    abstract val sender: String
    abstract val text: String
    abstract val packet: GrowMessage?

    class Record(val record: RecordActivity) : ChatRow() {
        override val sender get() = record.senderId
        override val text get() = record.text
        // Built once rather than in a getter, so an acceptStatus set on it stays with the row.
        override val packet = record.delayed?.let { GrowMessage(1, record.senderId, record.avatar ?: "", record.text, 0) }
    }

    class Message(val message: GrowMessage) : ChatRow() {
        override val sender get() = message.nickname
        override val text get() = message.message
        /**
         * A message of type 1 or 2 is its own packet; any other type is plain text.
         */
        override val packet = message.takeIf { it.type == 1 || it.type == 2 }
    }
}
