/*
 * Shows a list of decision choices, each row with a title and an icon, and marks at most one row
 * as selected. select stores the new index and notifies the old and new rows with payload 1, so
 * onBindWithPayloads redraws just their icons. A full bind of a disabled item hides its title and
 * turns the icon into a button that calls the view model's decide with the turntable callback. The
 * selected row is matched by object identity in items.
 */
package E573cEccc5c

import base.BaseBindingAdapter
import databinding.ItemDecisionBinding
import log.LogManager
import util.ViewVisibilityUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.mob.ui.home.welcome.R

class DecisionAdapter(
    context: Context,
    private val viewModel: DecisionViewModel,
    private val decisionTurntableCallback: DecisionTurntableCallback
) : BaseBindingAdapter<DecisionData, ItemDecisionBinding>(context) {
    /**
     * -1 means no row is selected.
     */
    private var selectedIndex = -1
    fun select(selectIndex: Int) {

        LogManager.logger.d("selectIndex:$selectIndex")
        // Repeating the current index does nothing; select(2) twice sends notifications only the
        // first time.
        if (selectedIndex != selectIndex) {
            val oldSelectIndex = selectedIndex
            selectedIndex = selectIndex

            // payload 1 refreshes only the selection state
            if (oldSelectIndex >= 0) {
                notifyItemChanged(oldSelectIndex, 1)
            }
            // A negative selectIndex only clears the old row; select(-1) after 3 refreshes row 3
            // alone.
            if (selectIndex >= 0) {
                notifyItemChanged(selectIndex, 1)
            }
        }
    }
    override fun onBind(viewBinding: ItemDecisionBinding, data: DecisionData) {
        viewBinding.title.text = data.decision
        if (data.enable) {
            ViewVisibilityUtils.show(viewBinding.title)
            viewBinding.icon.isClickable = false

            // indexOfFirst with === matches this exact object, so an equal but different
            // DecisionData elsewhere in the list does not count.
            if (selectedIndex == items.indexOfFirst { it === data })
                viewBinding.icon.setImageResource(R.drawable.ic_decision_selected)
            else
                viewBinding.icon.setImageResource(R.drawable.ic_decision_unselected)
        } else {
            ViewVisibilityUtils.hide(viewBinding.title)
            viewBinding.icon.setImageResource(R.drawable.ic_decision_action)
            // Tapping a disabled item's icon runs a random pick.
            viewBinding.icon.setOnClickListener {
                viewModel.decide(decisionTurntableCallback)
            }
        }

    }
    override fun onBindWithPayloads(viewBinding: ItemDecisionBinding, data: DecisionData, payloads: List<Any>) {
        ViewVisibilityUtils.show(viewBinding.title)

        // Only title visibility and the icon change here; the click setup from the full bind stays
        // as it was.
        if (selectedIndex == items.indexOfFirst { it === data })
            viewBinding.icon.setImageResource(R.drawable.ic_decision_selected)
        else
            viewBinding.icon.setImageResource(R.drawable.ic_decision_unselected)

    }
    override fun onCreateBinding(parent: ViewGroup, viewType: Int): ItemDecisionBinding {
        return ItemDecisionBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
