/*
 * Boots MainActivity with native graphics and draws its window into a bitmap. The bitmap is saved
 * as target/home.png, then the home list's rows are checked and one is tapped. The tap must
 * replace fl_chat_container with DecisionFragment and push a back stack entry.
 */
package app.home

import E573cEccc5c.DecisionFragment
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: launches the launcher Activity, writes target/home.png, and checks the home list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Test
    fun homeListShowsEachFunctionAndTapOpensIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero size if the window was not
        // measured.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and writing fails if the target directory
        // does not exist.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val list = activity.findViewById<RecyclerView>(R.id.rv_home)
        assertEquals(5, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals("每日运势", first.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("看看今天的运气", first.findViewById<TextView>(R.id.tv_desc).text)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_adorn).visibility)
        // The ARGB literal is a Long in Kotlin, so it is converted to Int to match the color.
        assertEquals(0xFFFFE9D6.toInt(), (first as CardView).cardBackgroundColor.defaultColor)
        val decision = list.getChildAt(3)
        assertEquals("决定转盘", decision.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(View.GONE, decision.findViewById<View>(R.id.iv_adorn).visibility)
        decision.performClick()
        // Idle lets the fragment transaction commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_chat_container) is DecisionFragment)
        // One entry, so back returns to the home list.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
