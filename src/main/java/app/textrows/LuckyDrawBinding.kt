/*
 * Gives typed access to the lucky_draw layout: a LinearLayout root, the rule, roll and prize
 * texts, a rule input and two buttons. inflate inflates without attaching, optionally adds the
 * root to the parent, and passes it to bind, which finds each child by id in constructor order.
 */
package app.textrows

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.mob.ui.home.welcome.R

/** Binding for layout/lucky_draw.xml, shaped like a generated view binding. */
class LuckyDrawBinding private constructor(
    private val rootView: LinearLayout,
    val ruleNameText: TextView,
    val ruleInput: EditText,
    val rollNumberText: TextView,
    val firstPrizeNameText: TextView,
    val firstPrizeText: TextView,
    val secondPrizeNameText: TextView,
    val secondPrizeText: TextView,
    val thirdPrizeText: TextView,
    val drawButton: Button,
    val recordButton: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LuckyDrawBinding {
            val root = inflater.inflate(R.layout.lucky_draw, parent, false)
            // Adding by hand keeps the inflated view the layout root whichever way attachToParent
            // is set, which is the view bind casts and searches.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = LuckyDrawBinding(
            root as LinearLayout,
            root.findViewById(R.id.rule_name_text),
            root.findViewById(R.id.rule_input),
            root.findViewById(R.id.roll_number_text),
            root.findViewById(R.id.first_prize_name_text),
            root.findViewById(R.id.first_prize_text),
            root.findViewById(R.id.second_prize_name_text),
            root.findViewById(R.id.second_prize_text),
            root.findViewById(R.id.third_prize_text),
            root.findViewById(R.id.draw_button),
            root.findViewById(R.id.record_button),
        )
    }
}
