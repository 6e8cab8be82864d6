package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R
import widget.GuideView

/** Binding for layout/fragment_chat_home.xml, shaped like a generated view binding. */
class FragmentChatHomeBinding private constructor(
    private val rootView: FrameLayout,
    val ivChatHomeAvatar: ImageView,
    val tvChatHomeNickname: TextView,
    val tvChatHomeUid: TextView,
    val ivChatHomeWallet: ImageView,
    val tvChatHomeWalletNum: TextView,
    val ivChatHomeSetting: ImageView,
    val flChatHomeExpressRoot: FrameLayout,
    val rvChatHome: RecyclerView,
    val guideView: GuideView,
    val ivHand: ImageView,
    val ivGuideTip: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChatHomeBinding {
            val root = inflater.inflate(R.layout.fragment_chat_home, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentChatHomeBinding(
            root as FrameLayout,
            root.findViewById(R.id.iv_chat_home_avatar),
            root.findViewById(R.id.tv_chat_home_nickname),
            root.findViewById(R.id.tv_chat_home_uid),
            root.findViewById(R.id.iv_chat_home_wallet),
            root.findViewById(R.id.tv_chat_home_wallet_num),
            root.findViewById(R.id.iv_chat_home_setting),
            root.findViewById(R.id.fl_chat_home_express_root),
            root.findViewById(R.id.rv_chat_home),
            root.findViewById(R.id.guide_view),
            root.findViewById(R.id.iv_hand),
            root.findViewById(R.id.iv_guide_tip),
        )
    }
}
