/*
 * Draws a random winner among a user-entered number of participants and announces it with a
 * fade-in, fade-out message. A click on the draw button checks the input, then starts a coroutine
 * tied to the fragment's lifecycle that shows twenty random numbers 100 ms apart. The last number
 * shown becomes the winner.
 */
package lottery.ui

import databinding.DrawLayoutBinding
import base.BaseFragment
import base.LotteryViewModel
import util.StatusBarUtils
import util.ToastUtils
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LotteryFragment : BaseFragment<DrawLayoutBinding>() {

    val viewModel: LotteryViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DrawLayoutBinding {
        return DrawLayoutBinding.inflate(inflater, container, false)
    }

    fun getNumberKey(): String {
        return "lucky_number"
    }

    override fun setupViews() {
        binding.drawButton.setOnClickListener { onDrawClick(it) }
        binding.settingsButton.setOnClickListener { onSettingsClick(it) }
    }

    private fun onDrawClick(view: View) {
        if(binding.peopleNumberInput.text == null || binding.peopleNumberInput.text.isEmpty()){
            ToastUtils.show("参与人数不能为空")
            return
        }
        // toIntOrNull rejects non-digit text and values beyond the Int range, such as
        // "3000000000".
        if(binding.peopleNumberInput.text.toString().toIntOrNull()==null){
            ToastUtils.show("参与人数无效")
            return
        }
        // Zero is rejected here because 1..0 is an empty range.
        if(binding.peopleNumberInput.text.toString().toInt()==0){
            ToastUtils.show("参与人数不能为0")
            return
        }
        val peopleNumber=binding.peopleNumberInput.text.toString().toInt()
        lifecycleScope.launch {
            // 模拟20次随机跳动
            for (i in 1..20) {
                // Each value is uniform over 1..peopleNumber, so 5 people gives 1 to 5.
                binding.numberText.text = (1..peopleNumber).random().toString()
                delay(100)
            }
            // Reads the number back from the view, so the winner always matches the last number
            // shown.
            binding.resultText.text = "恭喜${binding.numberText.text}号，抽中锦鲤"
            // 透明度渐变显示抽奖结果
            ViewCompat.animate(binding.resultText)
                .alpha(1f)
                .setDuration(300)
                .start()
            // start() returns at once, so the 300 ms fade-in runs inside this delay and the result
            // stays fully shown for about 900 ms.
            delay(1200)  // 抽奖结果保留1.2秒
            // 抽奖结果淡出
            ViewCompat.animate(binding.resultText)
                .alpha(0f)
                .setDuration(300)
                .start()
        }
    }

    private fun onSettingsClick(view: View) {
        val intent = Intent()
        intent.setAction(requireActivity().packageName + ".SETTINGS")
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the color is set again each time the fragment returns to the
        // foreground.
        StatusBarUtils.setStatusBarColor(requireActivity(), Color.parseColor("#F2793A"), 255, false)
    }
}
