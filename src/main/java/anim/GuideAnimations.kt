/*
 * Builds the guide hand's tap animator; the caller must start it and cancel it.
 */
package anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/** Animations of the red-packet pages. */
object GuideAnimations {
    /** The guide hand taps: it presses in and out again, forever. */
    fun createHandAnimator(hand: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            hand,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.8f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.8f, 1f),
        ).apply {
            // In each 800 ms cycle the hand shrinks to 0.8 and grows back to full size; the
            // animation never ends on its own.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
        }
}
