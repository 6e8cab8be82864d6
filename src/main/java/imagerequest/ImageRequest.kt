/*
 * An ImageRequest is made only through Builder, which collects the url, target view, transform and
 * fallback and copies them into the request on build(). ImageLoader then reads these fields.
 */
package imagerequest

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/** Which image to load ([url]) into which view, how to change it, and what to show when it fails. */
class ImageRequest private constructor(
    val context: Context,
    val url: String?,
    val target: ImageView?,
    val transform: ImageTransform?,
    val fallback: Int
) {
    class Builder(private val context: Context) {
        /**
         * url is set as a property, unlike the chained setters. Left null, the fetch fails and the
         * fallback is shown.
         */
        var url: String? = null
        private var target: ImageView? = null
        private var transform: ImageTransform? = null
        private var fallback = 0

        fun target(view: ImageView) = apply { target = view }
        fun transform(transform: ImageTransform) = apply { this.transform = transform }
        fun fallback(drawableRes: Int) = apply { fallback = drawableRes }
        fun build() = ImageRequest(context, url, target, transform, fallback)
    }
}

/** Changes a loaded bitmap before it is shown (for example, crops it round). */
fun interface ImageTransform {
    fun transform(source: Bitmap): Bitmap
}
