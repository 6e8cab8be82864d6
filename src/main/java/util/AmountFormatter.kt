/*
 * Locale.US keeps the dot as the separator; 5 cents gives 0.05.
 */
package util

import java.util.Locale

/** An amount in cents as yuan with two decimals: 1234 → "12.34". */
object AmountFormatter {
    @JvmStatic
    fun format(cents: Long): String = String.format(Locale.US, "%.2f", cents / 100.0)
}
