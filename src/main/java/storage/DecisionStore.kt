/*
 * Keeps one table of decisions, each a title with its choices stored as a JSON array string.
 * onCreate() makes the table and inserts the presets, so they appear only in a new database.
 * queryById() reads rows back and parses the choices into lists. getInstance() reuses the helper
 * while the app context stays the same object.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.AppHost
import org.json.JSONArray

/**
 * The saved decisions of the decision turntable, in SQLite. A new database starts with a few presets.
 */
class DecisionStore private constructor(private val context: Context) : SQLiteOpenHelper(context, "decision.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE decision (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, choices TEXT NOT NULL)")
        PRESETS.forEach { (title, choices) -> insert(db, title, choices) }
    }

    /**
     * The database version is 1, so there is nothing to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    private fun insert(db: SQLiteDatabase, title: String, choices: List<String>) = db.insert("decision", null, ContentValues().apply {
        put("title", title)
        put("choices", JSONArray(choices).toString())
    })

    /**
     * id is the primary key, so the list holds one decision or is empty. For example, id 99 on a
     * new database holding only the three presets, numbered 1 to 3, gives an empty list.
     */
    fun queryById(id: Int): List<SavedDecision> =
        readableDatabase.rawQuery("SELECT id, title, choices FROM decision WHERE id = ?", arrayOf(id.toString())).use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                val array = JSONArray(it.getString(2))
                SavedDecision(it.getInt(0), it.getString(1), List(array.length()) { i -> array.getString(i) })
            }.toList()
        }

    companion object {
        private val PRESETS = listOf(
            "今天吃什么" to listOf("火锅", "米饭", "面条", "饺子", "麻辣烫", "汉堡"),
            "周末去哪儿" to listOf("公园", "电影院", "商场", "在家休息"),
            "谁来买单" to listOf("我", "你", "他", "AA制")
        )

        private var instance: DecisionStore? = null

        @JvmStatic
        fun getInstance(): DecisionStore = synchronized(this) {
            val context = AppHost.state().context
            instance?.takeIf { it.context === context } ?: DecisionStore(context).also { instance = it }
        }
    }
}
