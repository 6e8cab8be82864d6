package app.chat.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import chatmodel.ChatItem
import com.mob.ui.home.welcome.GroupWelcomeHandler
import com.mob.ui.home.welcome.MessageType
import com.mob.ui.home.welcome.PrivateWelcomeHandler
import com.mob.ui.home.welcome.Recipient
import databinding.FragmentChatBinding
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import widgets.RecordActivity

/**
 * One chat room: the records of the room's welcome handler (group or private, per the item) in one list.
 */
class ChatFragment : BaseFragment<FragmentChatBinding>() {
    override val pageName = "BChatFragment"

    private val item by lazy { requireArguments().getSerializable(ITEM_KEY) as ChatItem }
    private val adapter by lazy { ChatRoomAdapter(requireContext()) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChatBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.tvChatRoomTitle.text = item.title
        binding.rvChatMessages.adapter = adapter
        val records = Channel<RecordActivity>(Channel.UNLIMITED)
        val handler = if (item.isGroup) GroupWelcomeHandler(requireContext(), lifecycleScope, records)
        else PrivateWelcomeHandler(requireContext(), lifecycleScope, records)
        handler.roomId = item.roomId
        lifecycleScope.launch {
            handler.onMessage(MessageType.Enter)
            handler.onMessage(MessageType.Start)
            handler.onMessage(MessageType.Targeted(Recipient.SingleRecipient))
            for (record in records) adapter.add(ChatRow.Record(record))
        }
    }

    companion object {
        private const val ITEM_KEY = "chat_item"

        fun newInstance(item: ChatItem) = ChatFragment().apply {
            arguments = Bundle().apply { putSerializable(ITEM_KEY, item) }
        }
    }
}
