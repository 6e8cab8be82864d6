/*
 * Makes up a packet's takers. Each entry point calls draw, which builds the records with the
 * user's row first and random fake users after. It then publishes the records, the user's amount,
 * the total and the count, and credits the user's amount to the wallet.
 */
package app.redpack.result

import android.app.Application
import base.LotteryViewModel
import fakeuser.FakeUserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import message.PacketRecord
import util.AmountSource
import wallet.WalletManager
import kotlin.random.Random

/**
 * A packet's result: who took how much ([recordsFlow]), the user's own amount ([amountFlow], null
 * when the user took none, and added to the wallet), the sum of all shares in cents ([totalFlow])
 * and the number taken.
 */
class RedpackResultViewModel(application: Application) : LotteryViewModel(application) {
    class UserAmount(val amount: Long)

    private val records = MutableStateFlow<List<PacketRecord>>(emptyList())
    private val amount = MutableStateFlow<UserAmount?>(null)
    private val total = MutableStateFlow(0L)
    private val claimedCount = MutableStateFlow(0)

    val recordsFlow: StateFlow<List<PacketRecord>> = records
    val amountFlow: StateFlow<UserAmount?> = amount
    val totalFlow: StateFlow<Long> = total
    val claimedCountFlow: StateFlow<Int> = claimedCount

    /** A packet taken by others, and by the user too when [hasUser]. */
    fun setHasUser(hasUser: Boolean) = draw(Random.nextInt(MIN_TAKERS, MAX_TAKERS + 1), hasUser)

    /** A packet of [total] shares of which [claimed] are taken, one of them the user's. */
    fun setProgress(claimed: Int, total: Int) = draw(minOf(claimed, total), true)

    /** A packet the user already took earlier: its other takers only. */
    fun refresh() = setHasUser(false)

    /**
     * setHasUser picks 3 to 8 takers, the +1 including 8. setProgress passes min(claimed, total),
     * so a claimed count of 5 out of 3 gives 3.
     */
    private fun draw(count: Int, hasUser: Boolean) {
        val now = System.currentTimeMillis()
        val list = ArrayList<PacketRecord>()
        // The user's row comes first and is stamped now. It is added even when count is 0, so
        // setProgress(0, n) still gives one record.
        if (hasUser) list.add(PacketRecord(USER_NAME, "", AmountSource.next().toLong(), now))
        while (list.size < count) {
            val user = FakeUserRepository.getRandomFakeUser()
            // Each fake row is stamped one second earlier for each row before it: with the user,
            // four rows get now, now-1000, now-2000 and now-3000 ms.
            list.add(PacketRecord(user.nickname, user.avatar, AmountSource.next().toLong(), now - list.size * 1000L))
        }
        records.value = list
        // Without the user, the amount is null and the wallet is left as it is.
        amount.value = if (hasUser) UserAmount(list[0].amount) else null
        // The user's share goes into the wallet.
        if (hasUser) WalletManager.addShare(list[0].amount)
        total.value = list.sumOf { it.amount }
        claimedCount.value = list.size
    }

    companion object {
        const val USER_NAME = "我"
        const val MIN_TAKERS = 3
        const val MAX_TAKERS = 8
    }
}
