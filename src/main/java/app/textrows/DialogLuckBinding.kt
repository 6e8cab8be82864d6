/*
 * Binds the views of the luck dialog's layout by id, as generated view bindings do. inflate
 * inflates the layout and calls bind, which looks up every view once and keeps it in a field.
 */
package app.textrows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/dialog_luck.xml, shaped like a generated view binding. */
class DialogLuckBinding private constructor(
    private val rootView: LinearLayout,
    val dayText: TextView,
    val monthYearText: TextView,
    val weekText: TextView,
    val lunarText: TextView,
    val luckImage1: ImageView,
    val luckImage2: ImageView,
    val luckImage3: ImageView,
    val titleText: TextView,
    val descText: TextView,
    val closeButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogLuckBinding {
            // The layout is inflated without attaching and then added by hand when asked; with a
            // null parent nothing is added.
            val root = inflater.inflate(R.layout.dialog_luck, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, or the cast throws; a missing id passes null to a
         * non-null parameter and throws at once, not at first use.
         */
        @JvmStatic
        fun bind(root: View) = DialogLuckBinding(
            root as LinearLayout,
            root.findViewById(R.id.day_text),
            root.findViewById(R.id.month_year_text),
            root.findViewById(R.id.week_text),
            root.findViewById(R.id.lunar_text),
            root.findViewById(R.id.luck_image1),
            root.findViewById(R.id.luck_image2),
            root.findViewById(R.id.luck_image3),
            root.findViewById(R.id.title_text),
            root.findViewById(R.id.desc_text),
            root.findViewById(R.id.close_button),
        )
    }
}
