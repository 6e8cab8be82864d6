/*
 * Being a state flow, it gives each collector the current user at once and then every change.
 */
package user

import androidx.core.app.proto.GetUinfo
import kotlinx.coroutines.flow.MutableStateFlow

/** The signed-in user's info, null while signed out. */
object UserInfoHolder {
    val userInfo = MutableStateFlow<GetUinfo.GetUserInfoResp?>(null)
}
