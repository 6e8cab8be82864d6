/*
 * Serves the chat home list from one list shared by all instances, filled with the two rooms on
 * first use by preload and handed out as a copy, so callers cannot change it.
 */
package com.mob.ui.home.welcome

import androidx.lifecycle.ViewModel
import chatmodel.ChatItem

/** The chat home's list: the group room and the private room. */
class ChatHomeViewModel : ViewModel() {
    fun getChatItems(): List<ChatItem> {
        preload()
        return items.toList()
    }

    companion object {
        private val items = ArrayList<ChatItem>()

        /** Builds the chat list once, before the page asks for it. */
        fun preload() = synchronized(items) {
            if (items.isEmpty()) {
                items += ChatItem("group_1", "红包福利群", "新人专属红包等你来领", true)
                items += ChatItem("private_1", "红包小助手", "有红包会第一时间通知你", false)
            }
        }
    }
}
