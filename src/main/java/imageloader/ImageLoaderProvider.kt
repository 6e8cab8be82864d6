/*
 * A single ImageLoader is shared by all callers, and get() ignores its context. load() fetches and
 * decodes the url on the IO dispatcher with five-second timeouts. Back on the main thread it sets
 * the transformed bitmap, or the fallback drawable when fetching or decoding gave nothing.
 */
package imageloader

import android.content.Context
import android.graphics.BitmapFactory
import imagerequest.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

object ImageLoaderProvider {
    private val loader = ImageLoader()

    @JvmStatic
    fun get(context: Context): ImageLoader = loader
}

/** Fetches a request's url off the main thread and shows it in the target; a failed fetch shows the fallback. */
class ImageLoader internal constructor() {
    private val scope = MainScope()

    fun load(request: ImageRequest) {
        // A request without a target is dropped before any network work.
        val target = request.target ?: return
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching {
                    URL(request.url).openConnection().apply { connectTimeout = 5000; readTimeout = 5000 }
                        .getInputStream().use { BitmapFactory.decodeStream(it) }
                }.getOrNull()
            }
            when {
                bitmap != null -> target.setImageBitmap(request.transform?.transform(bitmap) ?: bitmap)
                // A fallback of 0 means none, so the view keeps its current image.
                request.fallback != 0 -> target.setImageResource(request.fallback)
            }
        }
    }
}
