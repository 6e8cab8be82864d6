package device

import session.SessionManager
import storage.FlagStore
import kotlin.random.Random

/** The user id shown as UID: the session's user when signed in, else this device's own id (made once, ten digits). */
object DeviceIds {
    private const val KEY = "device_user_id"

    fun getUserId(): Long {
        SessionManager.getInstance().userId?.let { return it }
        val store = FlagStore.getInstance()
        var id = store.getLong(KEY, 0L)
        if (id == 0L) {
            id = Random.nextLong(1_000_000_000L, 10_000_000_000L)
            store.putLong(KEY, id)
        }
        return id
    }
}
