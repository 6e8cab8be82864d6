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

/** Binding for layout/fragment_packet_empty.xml, shaped like a generated view binding. */
class FragmentPacketEmptyBinding private constructor(
    private val rootView: FrameLayout,
    val panel: LinearLayout,
    val ivUserAvatar: ImageView,
    val tvTitle: TextView,
    val btnConfirm: TextView,
    val btnCancel: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPacketEmptyBinding {
            val root = inflater.inflate(R.layout.fragment_packet_empty, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentPacketEmptyBinding(
            root as FrameLayout,
            root.findViewById(R.id.panel),
            root.findViewById(R.id.iv_user_avatar),
            root.findViewById(R.id.tv_title),
            root.findViewById(R.id.btn_confirm),
            root.findViewById(R.id.btn_cancel),
        )
    }
}
