/*
 * Runs a three-round prize draw on one screen. drawStage steps through first, second and third
 * prize, and each tap launches a coroutine on the fragment's lifecycle scope that rolls that
 * prize's numbers through rollNumberText into its result text. Numbers for all three rounds are
 * drawn together at the start of round one and kept in prizeNumbers, so later rounds only read
 * their own list. drawJob holds the running roll so taps during it are ignored, and onResume
 * returns the stage and every text to the waiting state.
 */
package TorbeLia

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.textrows.LuckyDrawBinding
import base.BaseFragment
import util.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LuckyDrawFragment : BaseFragment<LuckyDrawBinding>() {

    override val pageName = "LuckyDrawFragment"
    private val viewModel: LuckyDrawViewModel by viewModels()
    /**
     * Stage of the next tap, not of the roll on screen: onDrawButtonClick advances it as soon as a
     * roll is launched, wrapping 3 back to 1.
     */
    private var drawStage = 1 // 1: first prize, 2: second prize, 3: third prize
    /**
     * Set only in stage 1; lists 0, 1 and 2 are read by stages 1, 2 and 3.
     */
    private var prizeNumbers: List<List<Int>>? = null
    /**
     * Last roll launched, checked in onDrawButtonClick to refuse a new roll until this one
     * completes.
     */
    private var drawJob: Job? = null


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LuckyDrawBinding {
        return LuckyDrawBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        binding.recordButton.setOnClickListener { openRecordActivity(it) }
        binding.drawButton.setOnClickListener { onDrawButtonClick(it) }
    }

    private fun openRecordActivity(view: View) {
        val intent = Intent(requireActivity(), RecordActivity::class.java)
        startActivity(intent)
    }

    private fun onDrawButtonClick(view: View) {
        // Only checks that the rule field is not empty; the counts for the draw come from the view
        // model, not from this text.
        if (TextUtils.isEmpty(binding.ruleInput.text.toString())) {
            ToastUtils.show("请配置规则")
            return
        }
        // A tap while a prize is still rolling is ignored, so two rolls never run at once.
        if (drawJob?.isActive == true) return
        when (drawStage) {
            1 -> {
                // Initialize raffle
                val prizeList = ArrayList<Int>()
                prizeList.add(viewModel.firstPrizeCount)
                prizeList.add(viewModel.secondPrizeCount)
                prizeList.add(viewModel.thirdPrizeCount)
                // Counts are added first, second, third, so the lists in prizeNumbers line up with
                // stages 1 to 3.
                prizeNumbers = drawPrizeNumbers(prizeList, viewModel.extraCount)
                // Start first prize animation
                startDrawAnimation(drawStage)
                drawStage = 2
            }
            2 -> {
                // Start second prize animation
                startDrawAnimation(drawStage)
                drawStage = 3
            }
            3 -> {
                // Start third prize animation
                startDrawAnimation(drawStage)
                drawStage = 1
            }
        }
    }

    /**
     * Rolls one prize's numbers, one every 100 ms. For a list 5, 12, 7 the roll text shows 5, 12,
     * then 7, and the prize text grows to "5,12,7,". Once the loop ends, the trailing comma is
     * dropped to leave "5,12,7" and the button label moves on.
     */
    private fun startDrawAnimation(stage: Int) {
        // Returns before any UI change when no draw is stored, though the caller still advances
        // drawStage.
        if (prizeNumbers == null) return
        when (stage) {
            1 -> {
                // Round one clears results left from the previous cycle; the first result is
                // overwritten as numbers arrive.
                binding.secondPrizeText.text = ""
                binding.thirdPrizeText.text = ""
                binding.drawButton.text = "抽奖中..."
                val textBuffer = StringBuffer()
                drawJob = lifecycleScope.launch {
                    for (number in prizeNumbers!![0]) {
                        binding.rollNumberText.text = number.toString()
                        delay(100) // Simulate animation delay
                        textBuffer.append("$number,")
                        binding.firstPrizeText.text = textBuffer.toString()
                    }
                    // Update UI with results
                    if (textBuffer.isNotEmpty() && textBuffer.last() == ',') {
                        textBuffer.deleteCharAt(textBuffer.length - 1)
                    }
                    binding.firstPrizeText.text = textBuffer.toString()
                    binding.drawButton.text = "开始抽二等奖"
                }
            }

            2 -> {
                binding.thirdPrizeText.text = ""
                val textBuffer = StringBuffer()
                binding.drawButton.text = "抽奖中..."

                drawJob = lifecycleScope.launch {
                    for (number in prizeNumbers!![1]) {
                        binding.rollNumberText.text = number.toString()
                        delay(100) // Simulate animation delay
                        textBuffer.append("$number,")
                        binding.secondPrizeText.text = textBuffer.toString()
                    }
                    // Update UI with results
                    if (textBuffer.isNotEmpty() && textBuffer.last() == ',') {
                        textBuffer.deleteCharAt(textBuffer.length - 1)
                    }
                    binding.secondPrizeText.text = textBuffer.toString()
                    binding.drawButton.text = "开始抽三等奖"
                }
            }

            3 -> {
                binding.drawButton.text = "抽奖中..."
                val textBuffer = StringBuffer()
                drawJob = lifecycleScope.launch {
                    for (number in prizeNumbers!![2]) {
                        binding.rollNumberText.text = number.toString()
                        delay(100) // Simulate animation delay
                        textBuffer.append("$number,")
                        binding.thirdPrizeText.text = textBuffer.toString()
                    }
                    // Update UI with results
                    if (textBuffer.isNotEmpty() && textBuffer.last() == ',') {
                        textBuffer.deleteCharAt(textBuffer.length - 1)
                    }
                    binding.thirdPrizeText.text = textBuffer.toString()
                    // The next tap runs stage 1 again, which draws a fresh set of numbers.
                    binding.drawButton.text = "重新开始抽奖"
                }
            }
        }
    }


    /**
     * Runs on every resume, including the return from RecordActivity, so any unfinished cycle
     * restarts from the first prize.
     */
    override fun onResume() {
        super.onResume()
        drawStage = 1
        binding.drawButton.text = "开始抽一等奖"
        // 显示规则名称
        binding.ruleInput.setText(viewModel.ruleName)
        binding.ruleNameText.text = viewModel.ruleTitle
        binding.firstPrizeNameText.text = viewModel.firstPrizeName
        binding.secondPrizeNameText.text = viewModel.secondPrizeName

        binding.firstPrizeText.text = "等待开奖"
        binding.secondPrizeText.text = "等待开奖"
        binding.thirdPrizeText.text = "等待开奖"
        binding.rollNumberText.text = "等待开奖"
    }
}
