/*
 * DecisionViewModel.decide calls onDecided right after it stores the random pick.
 */
package E573cEccc5c

interface DecisionTurntableCallback {
    fun onDecided()
}
