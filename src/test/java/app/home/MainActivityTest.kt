package app.home

import E573cEccc5c.DecisionFragment
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mob.ui.home.welcome.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun homeListShowsEachFunctionAndTapOpensIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_home)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals("每日运势", first.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("看看今天的运气", first.findViewById<TextView>(R.id.tv_desc).text)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_adorn).visibility)
        assertEquals(0xFFFFE9D6.toInt(), (first as CardView).cardBackgroundColor.defaultColor)
        val decision = list.getChildAt(3)
        assertEquals(View.GONE, decision.findViewById<View>(R.id.iv_adorn).visibility)
        decision.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_chat_container) is DecisionFragment)
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
