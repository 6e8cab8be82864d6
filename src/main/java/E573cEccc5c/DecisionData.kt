/*
 * A choice's text; with enable false the adapter shows a decide button.
 */
package E573cEccc5c

data class DecisionData(
    val decision: String,
    val enable: Boolean = true
)
