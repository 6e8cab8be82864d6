/*
 * Base dialog fragment that builds its content from a view binding and styles its window.
 * onCreateView stores the binding from createBinding, onViewCreated then runs setupViews, and
 * onStart applies the outside-touch flag, size, dim, background and animations, so subclasses
 * change these only by overriding the open properties. The loading dialog is hidden when the view
 * is destroyed.
 */
package base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog whose content is a binding, with hooks for its window: size, dim, background and animations.
 * A background or animation resource of -1 leaves the window's own.
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        private set
    private val loading = LoadingIndicator()
    /**
     * Kept here because the dialog may not exist yet when setCanceledOnTouchOutside is called;
     * onStart applies it again once the dialog does.
     */
    private var canceledOnTouchOutside = true

    open val dialogName: String
        get() = javaClass.simpleName
    open val dimAmount: Float
        get() = 0.6f
    open val dialogWidth: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT
    open val dialogHeight: Int
        get() = WindowManager.LayoutParams.WRAP_CONTENT
    /**
     * 0 gives a transparent window, -1 keeps the window's own background, and any other value is
     * used as a drawable resource.
     */
    open val backgroundRes: Int
        get() = 0
    open val windowAnimationsRes: Int
        get() = -1

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun setupViews() {}

    fun requireBinding(): VB = binding

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    fun showLoading(text: String) = loading.show(requireContext(), text)

    fun hideLoading() = loading.hide()

    /** Dismisses at once, not at the next frame (the fragment library here has no dismissNow). */
    fun dismissNow() {
        // Returns at once when the fragment is not attached, because parentFragmentManager throws
        // IllegalStateException then.
        if (!isAdded) return
        dialog?.dismiss()
        parentFragmentManager.beginTransaction().remove(this).commitNowAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // When there is no dialog, and so no window, none of the window settings are applied.
        val window = dialog?.window ?: return
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        window.setLayout(dialogWidth, dialogHeight)
        window.setDimAmount(dimAmount)
        when (backgroundRes) {
            -1 -> Unit
            0 -> window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            else -> window.setBackgroundDrawableResource(backgroundRes)
        }
        if (windowAnimationsRes != -1) window.setWindowAnimations(windowAnimationsRes)
    }

    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
    }
}
