// Stand-in for the outside image loader under its obfuscated name: hands each request on to the app's
// imageloader.ImageLoaderProvider.
package CC3uuuuu528

import android.content.Context
import imageloader.ImageLoader
import imageloader.ImageLoaderProvider
import imagerequest.ImageRequest

class B2iii964iiB_2 private constructor(private val loader: ImageLoader) {
    fun B2iii964iiB(request: ImageRequest) = loader.load(request)

    companion object {
        @JvmStatic
        fun B2o148ooBoo(context: Context) = B2iii964iiB_2(ImageLoaderProvider.get(context))
    }
}
