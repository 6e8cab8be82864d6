/*
 * Starts RedpackResultActivity for a packet, passing the packet encoded by GrowMessageCodec as a
 * string, along with the hasUser flag.
 */
package app.redpack.result

import android.content.Context
import android.content.Intent
import message.GrowMessage
import message.GrowMessageCodec

/** Opens the result page of a packet; [hasUser] tells whether the user took a share of it. */
object RedPacketOpener {
    const val EXTRA_MSG = "msg"
    const val EXTRA_HAS_USER = "has_user"

    fun open(context: Context, msg: GrowMessage, hasUser: Boolean) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the
        // application's, start the page.
        context.startActivity(
            Intent(context, RedpackResultActivity::class.java)
                .putExtra(EXTRA_MSG, GrowMessageCodec.encode(msg).toString())
                .putExtra(EXTRA_HAS_USER, hasUser)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
