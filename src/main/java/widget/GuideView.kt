/*
 * showGuide() converts the target's window position into this view's coordinates, stores it as the
 * hole and redraws. onDraw() fills translucent black, then clears a rounded rectangle where the
 * hole is. Until showGuide() runs, the hole is empty and the mask covers everything.
 */
package widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The new-user guide: a dark mask over the page with a hole around the view [showGuide] was given. */
class GuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    val hole = RectF()

    init {
        // Drawing into its own software layer lets the CLEAR paint punch through the mask.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun showGuide(target: View) {
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val me = IntArray(2).also { getLocationInWindow(it) }
        // For example, a target at x 300 with this view at x 0 gives left 300.
        val left = (at[0] - me[0]).toFloat()
        val top = (at[1] - me[1]).toFloat()
        hole.set(left, top, left + target.width, top + target.height)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.argb(160, 0, 0, 0))
        canvas.drawRoundRect(hole, 24f, 24f, clear)
    }
}
