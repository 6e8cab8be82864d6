/*
 * Each animation frame writes the current value, so 0 to 5 shows 0.00 rising to 5.00.
 * String.format uses the default locale.
 */
package widget

import android.animation.ValueAnimator
import android.widget.TextView

/** Counts the text from [from] to [to] over [durationMs], two decimals. */
fun TextView.animateNumber(from: Float, to: Float, durationMs: Long) {
    ValueAnimator.ofFloat(from, to).apply {
        duration = durationMs
        addUpdateListener { text = String.format("%.2f", it.animatedValue as Float) }
        start()
    }
}
