// Stand-in for the outside image request builder under its obfuscated name: hands on to the app's
// imagerequest.ImageRequest.Builder (B2o148ooBoo_4 = url, CC3uuuuu528 = target, B459m2Bmmmm = build).
package Cee628Ce3ee

import android.content.Context
import android.widget.ImageView
import imagerequest.ImageRequest

class BBfff2ff994_2 {
    class B246gBgg2gg_2(context: Context) {
        private val builder = ImageRequest.Builder(context)
        var B2o148ooBoo_4: String?
            get() = builder.url
            set(value) { builder.url = value }

        fun CC3uuuuu528(view: ImageView) = apply { builder.target(view) }

        fun B459m2Bmmmm() = builder.build()
    }
}
