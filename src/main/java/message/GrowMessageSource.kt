/*
 * Produces the feed's GrowMessages from LuckyBlessingGenerator and keeps them in the flag store.
 * loadLatest() makes a new red packet, sets its interval, and saves its JSON under the feed's
 * saved-message key. latestRp() and fetchStored() read that back, and latestRp() creates a fresh
 * packet when nothing is stored. markShown() records the current time both in the generator and
 * under MessageViewModel.LAST_MRP_TIME_KEY. loadDefault() builds a sender message for a random
 * made-up user.
 */
package message

import app.feed.MessageViewModel
import app.home.widgets.LuckyBlessingGenerator
import fakeuser.FakeUserRepository
import messagefeed.MessageFeed
import storage.FlagStore

/**
 * Where the feed's messages come from: new red packets from LuckyBlessingGenerator, each kept as the
 * latest one, the samples and the welcome message.
 */
object GrowMessageSource {
    /** The time between two red packets; the feed's countdown runs over the same 32 s. */
    const val PACKET_INTERVAL_MS = 32_000L

    fun loadLatest(): GrowMessage = LuckyBlessingGenerator.createRedPacketItem().also {
        it.interval = PACKET_INTERVAL_MS
        // Saving the packet here lets latestRp() return the same one later.
        FlagStore.getInstance().putString(MessageFeed.SAVED_MESSAGE_KEY, GrowMessageCodec.encode(it).toString())
    }

    /** Notes the time the latest red packet was shown. */
    fun markShown() {
        LuckyBlessingGenerator.lastTimestamp = System.currentTimeMillis()
        FlagStore.getInstance().putLong(MessageViewModel.LAST_MRP_TIME_KEY, LuckyBlessingGenerator.lastTimestamp)
    }

    fun loadDefault(): GrowMessage = FakeUserRepository.getRandomFakeUser().let {
        LuckyBlessingGenerator.createSenderMessage(it.nickname, it.avatar)
    }

    fun fetchStored(key: String): GrowMessage? = GrowMessageCodec.decode(FlagStore.getInstance().getString(key, "null"))

    fun firstSample(): GrowMessage = LuckyBlessingGenerator.createDuoduoItem()

    fun secondSample(): GrowMessage = LuckyBlessingGenerator.createPlaceholderItem()

    fun welcomeMessage(name: String): GrowMessage = LuckyBlessingGenerator.createNewUserBonusItem(name)

    /** The latest red packet loaded, or a new one when none was. */
    fun latestRp(): GrowMessage = fetchStored(MessageFeed.SAVED_MESSAGE_KEY) ?: LuckyBlessingGenerator.createRedPacketItem()
}
