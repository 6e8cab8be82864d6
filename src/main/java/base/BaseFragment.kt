/*
 * Base fragment that creates its view from a binding in onCreateView, runs setupViews once the
 * view exists, and hides any loading dialog it showed when the view goes away.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is a binding: createBinding makes it in onCreateView, setupViews sets it up.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    /**
     * Assigned only in onCreateView, so it must not be read before the view is created.
     */
    lateinit var binding: VB
        private set
    private val loading = LoadingIndicator()

    open val pageName: String
        get() = javaClass.simpleName

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun setupViews() {}

    /**
     * Reloads the page's data; pages with data to refresh override it.
     */
    open fun reloadData() {}

    fun requireBinding(): VB = binding

    fun showLoading(text: String) = loading.show(requireContext(), text)

    fun hideLoading() = loading.hide()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Hides the loading dialog before the view goes, so the dialog does not outlive the page it
     * covers.
     */
    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
    }
}
