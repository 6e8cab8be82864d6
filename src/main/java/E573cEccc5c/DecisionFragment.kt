/*
 * Shows a saved decision as a list of choice rows and marks the decided one. setupViews builds the
 * adapter, starts collecting the view model's decision and only then asks it to load one by id.
 * The adapter calls onDecided back, which selects the index the view model holds.
 */
package E573cEccc5c

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import databinding.FragmentDecisionBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The decision turntable: the choices of a saved decision and the action row that decides one.
 */
class DecisionFragment : BaseFragment<FragmentDecisionBinding>(), DecisionTurntableCallback {
    private val viewModel: DecisionViewModel by viewModels()
    lateinit var adapter: DecisionAdapter
        private set

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDecisionBinding.inflate(inflater, container, false)

    override fun setupViews() {
        // The adapter gets this fragment as its DecisionTurntableCallback, which is how onDecided
        // is reached.
        adapter = DecisionAdapter(requireContext(), viewModel, this)
        binding.rvDecision.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // The flow is collected on the view's lifecycle, so updates stop once the view is
            // gone; null, before a load ends, is skipped.
            viewModel.decisionState.filterNotNull().collect { decision ->
                binding.tvDecisionTitle.text = decision.title
                // Clears the old selection before the rows are replaced, so no choice of the
                // previous decision stays marked.
                adapter.select(-1)
                // A disabled empty row is appended as the trailing action row: three choices give
                // four rows.
                adapter.setData(decision.choices.map { DecisionData(it) } + DecisionData("", enable = false))
            }
        }
        // Without arguments, or without the key, the decision with id 1 is loaded.
        viewModel.loadDecision(arguments?.getInt(DECISION_ID_KEY, 1) ?: 1)
    }

    override fun onDecided() {
        adapter.select(viewModel.decidedIndex.value)
    }

    companion object {
        const val DECISION_ID_KEY = "decision_id"
    }
}
