/*
 * Carries a sign-in outcome. user defaults to null, and LoginHelper treats a SUCCESS without one
 * as a failure.
 */
package login

import androidx.core.app.proto.GetUinfo

/** What the sign-in service reports: the outcome and, on success, the signed-in user. */
class LoginEvent(val status: Status, val user: GetUinfo.GetUserInfoResp? = null) {
    enum class Status { SUCCESS, FAILED, CANCELLED, STATE_CHANGED }
}
