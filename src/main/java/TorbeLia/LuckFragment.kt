/*
 * Hosts a page whose button opens LuckDialogFragment. setupViews first sets the status bar
 * placeholder's top margin to the status bar height, then adds the click handler.
 */
package TorbeLia

import util.StatusBarUtils
import base.BaseFragment
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.textrows.FragmentLuckBinding

class LuckFragment : BaseFragment<FragmentLuckBinding>(){

    override val pageName = "fragment_test_luck"

    override fun setupViews() {
        val params = binding.statusBarView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(requireContext()) ,0, 0)
        binding.showButton.setOnClickListener {
            // 弹出测试弹窗
            val fragment = LuckDialogFragment()
            // Every tap builds a new dialog and shows it through the activity's fragment manager.
            fragment.show(requireActivity().supportFragmentManager, "TestLuckDialog")
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLuckBinding {
        return FragmentLuckBinding.inflate(inflater, container, false)
    }

}
