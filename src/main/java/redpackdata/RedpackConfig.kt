/*
 * 30_00L is 3000 cents, or 30.00 yuan. AmountSource draws shares from 1 to 200 cents inclusive.
 */
package redpackdata

/** Red-packet settings. Amounts are in cents. */
object RedpackConfig {
    /** The amount the withdraw button offers to withdraw. */
    fun maxAmount(): Long = 30_00L

    /** The amount range of one share of a packet. */
    const val MIN_SHARE = 1
    const val MAX_SHARE = 200
}
