package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/draw_layout.xml, shaped like a generated view binding. */
class DrawLayoutBinding private constructor(
    private val rootView: LinearLayout,
    val peopleNumberInput: EditText,
    val numberText: TextView,
    val resultText: TextView,
    val drawButton: Button,
    val settingsButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DrawLayoutBinding {
            val root = inflater.inflate(R.layout.draw_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = DrawLayoutBinding(
            root as LinearLayout,
            root.findViewById(R.id.people_number_input),
            root.findViewById(R.id.number_text),
            root.findViewById(R.id.result_text),
            root.findViewById(R.id.draw_button),
            root.findViewById(R.id.settings_button),
        )
    }
}
