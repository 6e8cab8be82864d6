// Stand-in for the sign-in service behind LoginHelper.startLogin(): signs in a stand-in user made from this
// device's id and posts the LoginEvent on the event bus.
package signin

import androidx.core.app.proto.GetUinfo
import device.DeviceIds
import eventbus.EventBusProvider
import eventbus.EventSubscriber
import login.LoginEvent

object SignInService {
    fun signIn() {
        val uid = DeviceIds.getUserId()
        val user = GetUinfo.GetUserInfoResp(uid, "用户${uid % 10000}", "")
        EventBusProvider.get(EventSubscriber::class.java)
            .post(LoginEvent::class.java.name, LoginEvent(LoginEvent.Status.SUCCESS, user), 0)
    }
}
