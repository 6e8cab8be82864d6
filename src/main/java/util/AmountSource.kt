/*
 * next() draws uniformly from MIN_SHARE to MAX_SHARE inclusive, because nextInt's upper bound is
 * exclusive. save() stores a Long under last_amount.
 */
package util

import redpackdata.RedpackConfig
import storage.FlagStore
import kotlin.random.Random

/** Draws share amounts (cents) and keeps the last amount won. */
object AmountSource {
    const val LAST_AMOUNT_KEY = "last_amount"

    fun next(): Int = Random.nextInt(RedpackConfig.MIN_SHARE, RedpackConfig.MAX_SHARE + 1)

    fun save(amount: Long) = FlagStore.getInstance().putLong(LAST_AMOUNT_KEY, amount)
}
