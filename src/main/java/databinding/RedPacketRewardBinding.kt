package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/red_packet_reward.xml, shaped like a generated view binding. */
class RedPacketRewardBinding private constructor(
    private val rootView: FrameLayout,
    val rewardContainer: LinearLayout,
    val ivUserAvatar: ImageView,
    val tvMsg: TextView,
    val ivRedPacket: ImageView,
    val btnOpen: TextView,
    val btnClose: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RedPacketRewardBinding {
            val root = inflater.inflate(R.layout.red_packet_reward, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = RedPacketRewardBinding(
            root as FrameLayout,
            root.findViewById(R.id.reward_container),
            root.findViewById(R.id.iv_user_avatar),
            root.findViewById(R.id.tv_msg),
            root.findViewById(R.id.iv_red_packet),
            root.findViewById(R.id.btn_open),
            root.findViewById(R.id.btn_close),
        )
    }
}
