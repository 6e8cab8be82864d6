/*
 * Full-window dialog telling the user a red packet is empty, with the sender's avatar and
 * shortened nickname. The GrowMessage goes through GrowMessageCodec: newInstance encodes it to a
 * string, and onCreate decodes it back into packetData, which setupViews and the confirm button
 * read. The panel pops in during setup. Through the dismissAllowingStateLoss override, it shrinks
 * and fades out before the real dismissal. Confirm opens the packet through RedPacketOpener, and
 * cancel closes the dialog.
 */
package app.redpack.result

import base.BaseBindingDialogFragment
import message.GrowMessage
import message.GrowMessageCodec
import databinding.FragmentPacketEmptyBinding
import imageloader.ImageLoaderProvider
import imagerequest.ImageRequest

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.b.w.mobile.ui.gchat.R

import kotlin.jvm.JvmStatic

class PacketEmptyDialog : BaseBindingDialogFragment<FragmentPacketEmptyBinding>() {
    companion object {
        const val DATA_KEY = "data"
        @JvmStatic
        fun newInstance(data: GrowMessage): PacketEmptyDialog {
            return PacketEmptyDialog().apply {
                arguments = Bundle().apply {
                    // The message is stored as an encoded string, so it must be read back with the
                    // same codec.
                    putString(DATA_KEY, GrowMessageCodec.encode(data).toString())
                }
            }
        }
    }
    @JvmField
    var packetData: GrowMessage? = null
    override val dialogName: String
        get() = "PacketEmptyDialog"

    override val dimAmount: Float
        get() = 0f

    override val dialogHeight: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT

    override val dialogWidth: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT

    override fun setupViews() {

        // Without data, the avatar and title stay as laid out.
        packetData?.let {
            val view = binding.ivUserAvatar
            val avatarUrl = it.photo
            val imageLoader = ImageLoaderProvider.get(view.context)
            val requestBuilder = ImageRequest.Builder(view.context)
            requestBuilder.url = avatarUrl
            imageLoader.load(requestBuilder.target(view).build())

            var name = it.nickname
            // Names longer than ten characters are cut; a 12-character name keeps its first 10
            // plus "…".
            if (name.length > 10) {
                name = "${name.substring(0, 10)}…"
            }
            binding.tvTitle.text = resources.getString(R.string.packet_empty_title, name)
        }

        // Pop-in animation of the panel.
        ValueAnimator.ofFloat(0.8f, 1.1f, 1f).apply {
            addUpdateListener {
                binding.panel.apply {
                    val value = it.animatedValue as Float
                    scaleX = value
                    scaleY = value
                    alpha = value
                }
            }
            duration = 500L
            start()
        }
        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
        binding.btnCancel.setOnClickListener { onCancelClick(it) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPacketEmptyBinding {
        return FragmentPacketEmptyBinding.inflate(inflater, container, false)
    }

    /**
     * Instead of closing at once, runs a 300 ms shrink and fade to 0 and calls the base dismissal
     * only when that ends.
     */
    override fun dismissAllowingStateLoss() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                binding.panel.apply {
                    val value = it.animatedValue as Float
                    scaleX = value
                    scaleY = value
                    alpha = value
                }
            }
            duration = 300L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The qualified super call runs the base implementation rather than this
                    // override, which would start the animation again.
                    super@PacketEmptyDialog.dismissAllowingStateLoss()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            packetData = GrowMessageCodec.decode(it.getString(DATA_KEY))
        }
    }

    private fun onConfirmClick(it: View) {
        packetData?.let {
            // Opens the packet with its data before the dialog goes away; the false flag is passed
            // on unchanged.
            RedPacketOpener.open(requireContext(), it, false)
        }
        dismissNow()
    }

    private fun onCancelClick(it: View) {
        dismiss()
        dismissAllowingStateLoss()
    }
}
