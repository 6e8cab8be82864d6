/*
 * Runs one chat room page. setupViews starts three coroutines on the fragment's lifecycle scope.
 * The first sends the room's opening messages to the welcome handler and appends the records it
 * puts into a channel. The second appends each list of feed messages. The third appends the feed's
 * current packet and makes it the countdown row. The timer text drives that row's countdown, and a
 * tap on a packet row opens a dialog chosen by the packet's accept status.
 */
package app.chat.home

import account.AccountManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.feed.MessageViewModel
import app.redpack.result.PacketEmptyDialog
import app.redpack.result.RedPacketRewardDialog
import base.BaseFragment
import chatmodel.ChatItem
import config.UserConfig
import com.mob.ui.home.welcome.GroupWelcomeHandler
import com.mob.ui.home.welcome.MessageType
import com.mob.ui.home.welcome.PrivateWelcomeHandler
import com.mob.ui.home.welcome.Recipient
import databinding.FragmentChatBinding
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import widgets.RecordActivity

/**
 * One chat room: the records of the room's welcome handler (group or private, per the item) and the
 * message feed's messages with its countdown, in one list. A red packet opens the reward dialog, or
 * the empty-packet dialog once it was taken.
 */
class ChatFragment : BaseFragment<FragmentChatBinding>() {
    override val pageName = "BChatFragment"

    /**
     * Read on first use; requireArguments throws when the fragment was not made through
     * newInstance.
     */
    private val item by lazy { requireArguments().getSerializable(ITEM_KEY) as ChatItem }
    private val adapter by lazy { ChatRoomAdapter(requireContext()) }
    private val messageViewModel: MessageViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChatBinding.inflate(inflater, container, false)

    override fun setupViews() {
        binding.tvChatRoomTitle.text = item.title
        binding.rvChatMessages.adapter = adapter
        adapter.onPacketClick = ::openPacket
        // The channel is unlimited, so the handler's sends never wait, and the loop below drains
        // the records in order.
        val records = Channel<RecordActivity>(Channel.UNLIMITED)
        val handler = if (item.isGroup) GroupWelcomeHandler(requireContext(), lifecycleScope, records)
        else PrivateWelcomeHandler(requireContext(), lifecycleScope, records)
        // The room id is set before the handler gets its first message.
        handler.roomId = item.roomId
        lifecycleScope.launch {
            handler.onMessage(MessageType.Enter)
            handler.onMessage(MessageType.Start)
            handler.onMessage(MessageType.Targeted(Recipient.SingleRecipient))
            // This loop starts only after the three onMessage calls return, and it runs until the
            // channel closes or the scope ends.
            for (record in records) adapter.add(ChatRow.Record(record))
        }
        lifecycleScope.launch {
            messageViewModel.messages.collect { list ->
                // The stored latest packet that showWelcomeMessage publishes may be the current row already.
                val current = messageViewModel.currentMessage.value
                // A message with the same timestamp and text as the current packet is left out,
                // because the current-message collector adds that row itself.
                list.filterNot { current != null && it.timestamp == current.timestamp && it.message == current.message }
                    .forEach { adapter.add(ChatRow.Message(it)) }
            }
        }
        lifecycleScope.launch {
            // The new row becomes the countdown row before it is added. The old row then drops its
            // countdown, and the new row is drawn with it.
            messageViewModel.currentMessage.collect { msg ->
                if (msg != null) ChatRow.Message(msg).also { adapter.countdownRow = it; adapter.add(it) }
            }
        }
        // A new user's bonus message follows the first packet.
        if (UserConfig.isNewUser()) lifecycleScope.launch {
            messageViewModel.currentMessage.filterNotNull().first()
            val nickname = AccountManager.userInfoFlow.value?.nickname
            // A missing or empty nickname is shown as "游客".
            messageViewModel.showWelcomeMessage(if (nickname.isNullOrEmpty()) "游客" else nickname)
        }
        // Each tick sets the adapter's countdown, which redraws only the countdown row.
        messageViewModel.timerText.observe(viewLifecycleOwner) { adapter.countdown = it }
        messageViewModel.loadInitialMessages()
    }

    private fun openPacket(row: ChatRow, position: Int) {
        val packet = row.packet ?: return
        // An acceptStatus of 1 means the packet was taken, so the empty-packet dialog opens
        // instead.
        if (packet.acceptStatus == 1) {
            PacketEmptyDialog.newInstance(packet).show(childFragmentManager, "PacketEmptyDialog")
        } else {
            RedPacketRewardDialog.newInstance(position.toString(), packet).apply {
                // On close, the packet is marked taken and its row is redrawn at the index it has
                // then, so the next tap opens the empty dialog.
                onCloseCallback = {
                    packet.acceptStatus = 1
                    adapter.notifyItemChanged(adapter.items.indexOf(row))
                }
            }.show(childFragmentManager, "RedPacketRewardDialog")
        }
    }

    override fun onDestroy() {
        messageViewModel.stopTimer()
        super.onDestroy()
    }

    companion object {
        private const val ITEM_KEY = "chat_item"

        fun newInstance(item: ChatItem) = ChatFragment().apply {
            arguments = Bundle().apply { putSerializable(ITEM_KEY, item) }
        }
    }
}
