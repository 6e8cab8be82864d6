/*
 * Saves the signed-in user in the "account" store and publishes it through UserInfoHolder. restore
 * reloads it at start, and currentUser reads the published value.
 */
package account

import androidx.core.app.proto.GetUinfo
import kotlinx.coroutines.flow.StateFlow
import storage.FlagStore
import user.UserInfoHolder

/** The signed-in user: kept in [UserInfoHolder] and saved, so it is restored on the next start. */
object AccountManager {
    private val store get() = FlagStore.named("account")

    val userInfoFlow: StateFlow<GetUinfo.GetUserInfoResp?> get() = UserInfoHolder.userInfo

    fun currentUser(): GetUinfo.GetUserInfoResp? = UserInfoHolder.userInfo.value

    fun signIn(user: GetUinfo.GetUserInfoResp) {
        // The fields are saved before the user is published, so a collector of userInfoFlow never
        // sees a user who is not yet stored.
        store.putLong("uid", user.uid)
        store.putString("nickname", user.nickname)
        store.putString("avatar", user.avatar)
        UserInfoHolder.userInfo.value = user
    }

    /** Loads the saved user, or none when nobody signed in. */
    fun restore() {
        // A uid of 0 marks that no user is saved.
        val uid = store.getLong("uid", 0L)
        UserInfoHolder.userInfo.value = if (uid == 0L) null
        else GetUinfo.GetUserInfoResp(uid, store.getString("nickname", ""), store.getString("avatar", ""))
    }
}
