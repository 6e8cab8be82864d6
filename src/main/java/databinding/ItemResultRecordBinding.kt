package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/item_result_record.xml, shaped like a generated view binding. */
class ItemResultRecordBinding private constructor(
    private val rootView: LinearLayout,
    val ivAvatar: ImageView,
    val tvName: TextView,
    val tvTime: TextView,
    val tvAmount: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemResultRecordBinding {
            val root = inflater.inflate(R.layout.item_result_record, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = ItemResultRecordBinding(
            root as LinearLayout,
            root.findViewById(R.id.iv_avatar),
            root.findViewById(R.id.tv_name),
            root.findViewById(R.id.tv_time),
            root.findViewById(R.id.tv_amount),
        )
    }
}
