/*
 * Draws a circle whose diameter is the shorter side, with the source as a clamped shader anchored
 * at the origin. A 200×100 bitmap therefore gives a 100×100 circle of its left part.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import imagerequest.ImageTransform

/** Crops an avatar to a circle, its diameter the shorter side. */
class AvatarTransform : ImageTransform {
    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // A format with alpha keeps the corners outside the circle transparent.
        val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val r = size / 2f
        Canvas(out).drawCircle(r, r, r, paint)
        return out
    }
}
