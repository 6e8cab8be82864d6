package chatmodel

import java.io.Serializable

/** One chat on the chat home: a group or a private room. */
data class ChatItem(
    val roomId: String,
    val title: String,
    val desc: String,
    val isGroup: Boolean,
) : Serializable
