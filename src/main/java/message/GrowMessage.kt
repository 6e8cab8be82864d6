/*
 * These are the data types the chat feed holds: a message with its sender and packet state, and
 * what a packet's result page shows.
 */
package message

/**
 * One chat-feed message (a red packet, a notice, a welcome line). [nickname] and [photo] are the
 * sender's; [acceptStatus] is the packet's state; [interval] is how long until the next message, in ms.
 * The claimed and total counts of the packet go into [detail]'s summary.
 */
class GrowMessage(
    val type: Int,
    val nickname: String,
    val photo: String,
    val message: String,
    var acceptStatus: Int,
    claimed: Int = 0,
    total: Int = 0,
    val timestamp: Long = 0L,
    val hasSeenIntro: Int = 0,
    var interval: Long = 0L,
) {
    /**
     * Every message starts with a detail that holds only a summary of its constructor counts. For
     * example, claimed 3 and total 10 give PacketSummary(3, 10) with no records; the codec reads
     * the counts back from here.
     */
    var detail: PacketDetail? = PacketDetail(summary = PacketSummary(claimed.toLong(), total.toLong()))
}

/** What a packet's result page shows: who took how much, and how many of how many were taken. */
class PacketDetail(var records: List<PacketRecord> = emptyList(), var summary: PacketSummary? = null)

class PacketSummary(val claimed: Long, val total: Long)

/** One taker of a packet; [amount] in cents. */
class PacketRecord(val name: String, val avatar: String, val amount: Long, val time: Long)
