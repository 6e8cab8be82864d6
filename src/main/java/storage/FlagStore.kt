/*
 * Each FlagStore wraps one SharedPreferences file by name. named() caches one instance per name
 * under a lock, so repeated calls share it. prefs is looked up through the app context on every
 * access rather than held. Writes use apply(), which updates the in-memory values at once and
 * saves to disk in the background.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import app.AppHost

/**
 * Small key-value flags kept in SharedPreferences; getInstance() is the app's default file,
 * named() another file.
 */
class FlagStore private constructor(private val name: String) {
    private val prefs: SharedPreferences
        get() = AppHost.state().context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long) = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getString(key: String, default: String) = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun read(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun write(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        private val stores = HashMap<String, FlagStore>()

        @JvmStatic
        fun named(name: String): FlagStore = synchronized(stores) { stores.getOrPut(name) { FlagStore(name) } }

        @JvmStatic
        fun getInstance() = named("flags")
    }
}
