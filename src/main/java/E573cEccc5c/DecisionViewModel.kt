package E573cEccc5c

import base.LotteryViewModel
import storage.DecisionStore
import storage.SavedDecision

import android.app.Application

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DecisionViewModel(application: Application) : LotteryViewModel(application) {

    val decisionState = MutableStateFlow<SavedDecision?>(null)
    /**
     * The index of the choice that decide picked, -1 before any.
     */
    val decidedIndex = MutableStateFlow(-1)

    fun loadDecision(editId: Int) {
        // A negative id means there is nothing to load, so the state stays null.
        if (editId < 0)
            return
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first row the query returns is published; no row leaves the state null.
            decisionState.value = DecisionStore.getInstance().queryById(editId).firstOrNull()
        }
    }

    /**
     * Picks one of the loaded decision's choices at random, then tells the callback.
     */
    fun decide(callback: DecisionTurntableCallback) {
        val choices = decisionState.value?.choices ?: return
        decidedIndex.value = choices.indices.random()
        callback.onDecided()
    }
}
