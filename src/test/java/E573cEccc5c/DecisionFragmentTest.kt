/*
 * These are two Robolectric tests of the decision turntable. The first opens it from MainActivity
 * and waits for the list to fill with the first preset's six choices plus a final action row. It
 * then clicks that row's icon and expects exactly one choice to be marked selected. The second
 * loads an id that does not exist through DecisionViewModel, waits for its coroutines, and expects
 * a null state and no uncaught error.
 */
package E573cEccc5c

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.home.MainActivity
import com.mob.ui.home.welcome.R
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecisionFragmentTest {
    @Test
    fun actionRowDecidesOneChoiceAndSelectsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onFuncClick("decision")
        val looper = shadowOf(Looper.getMainLooper())
        // idle() runs the main-looper tasks queued by the click.
        looper.idle()
        val list = activity.findViewById<RecyclerView>(R.id.rv_decision)
        // Loading is asynchronous, so the loop polls up to 100 times, 20 ms apart, until the
        // adapter has rows.
        repeat(100) { if (list.adapter?.itemCount ?: 0 == 0) { Thread.sleep(20); looper.idle() } }
        assertEquals("今天吃什么", activity.findViewById<TextView>(R.id.tv_decision_title).text.toString())
        val choices = listOf("火锅", "米饭", "面条", "饺子", "麻辣烫", "汉堡")
        assertEquals(choices.size + 1, list.adapter!!.itemCount)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(choices, rows.dropLast(1).map { it.findViewById<TextView>(R.id.title).text.toString() })

        rows.last().findViewById<ImageView>(R.id.icon).performClick()
        looper.idle()
        val selected = shadowOf(activity.getDrawable(R.drawable.ic_decision_selected)).createdFromResId
        val marked = rows.dropLast(1).filter {
            shadowOf(it.findViewById<ImageView>(R.id.icon).drawable).createdFromResId == R.drawable.ic_decision_selected
        }
        assertEquals(1, marked.size)
        assertEquals(R.drawable.ic_decision_selected, selected)
    }

    @Test
    fun unknownIdLeavesTheDecisionEmptyWithoutACrash() {
        val errors = ArrayList<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Errors thrown in coroutines reach the default handler rather than the test, so they are
        // collected here and compared.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
        try {
            val model = DecisionViewModel(RuntimeEnvironment.getApplication())
            model.loadDecision(99)
            // Joining the children of the scope's job makes sure the load has finished before the
            // state is read.
            runBlocking { model.viewModelScope.coroutineContext.job.children.toList().joinAll() }
            assertEquals(null to emptyList<Throwable>(), model.decisionState.value to errors)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
