/*
 * The launcher screen. The home list shows one entry per function, and a tap passes the entry's
 * alias to onFuncClick. onFuncClick looks up the page factory under the same alias and opens a new
 * instance of that page over the list.
 */
package app.home

import E573cEccc5c.DecisionFragment
import TorbeLia.LuckFragment
import TorbeLia.LuckyDrawFragment
import app.chat.home.ChatHomeFragment
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.home.widgets.HomeFuncAdapter
import app.home.widgets.HomeFuncData
import app.home.widgets.OnFuncClickListener
import com.mob.ui.home.welcome.R
import core.BaseActivity
import lottery.ui.LotteryFragment

/**
 * The launcher: the home list of functions; a tap opens that function's page in fl_chat_container.
 */
class MainActivity : BaseActivity(), OnFuncClickListener {
    /**
     * The keys must match the aliases in funcs; an alias without a page does nothing when tapped.
     */
    private val pages = linkedMapOf<String, () -> Fragment>(
        "luck" to ::LuckFragment,
        "lucky_draw" to ::LuckyDrawFragment,
        "koi" to ::LotteryFragment,
        "decision" to ::DecisionFragment,
        "chat" to ::ChatHomeFragment,
    )

    private val funcs = listOf(
        HomeFuncData("luck", R.drawable.ic_func_luck, R.drawable.ic_func_hot, "每日运势", "看看今天的运气", Color.parseColor("#FFE9D6")),
        HomeFuncData("lucky_draw", R.drawable.ic_func_draw, 0, "幸运抽奖", "按规则抽出一二三等奖", Color.parseColor("#E3F0FF")),
        HomeFuncData("koi", R.drawable.ic_func_koi, 0, "锦鲤抽签", "从参与者中抽出锦鲤", Color.parseColor("#FFE3E3")),
        HomeFuncData("decision", R.drawable.ic_func_decision, 0, "决定转盘", "帮你做个决定", Color.parseColor("#E5F7E5")),
        HomeFuncData("chat", R.drawable.ic_func_chat, 0, "红包群聊", "进群抢红包", Color.parseColor("#FFF3CD")),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val adapter = HomeFuncAdapter(this, this)
        findViewById<RecyclerView>(R.id.rv_home).adapter = adapter
        // The adapter calls onFuncClick on this activity for a tapped entry.
        adapter.setData(funcs)
    }

    override fun onFuncClick(funcAlias: String) {
        // Every tap adds a new fragment on top, even when that page is already open; the back
        // stack entry, named by the alias, lets Back remove it.
        val page = pages[funcAlias] ?: return
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_chat_container, page())
            .addToBackStack(funcAlias)
            .commit()
    }
}
