/*
 * Maps each GrowMessage field to a JSON key of the same name and back again. The packet counts are
 * flattened from detail's summary into the claimed and total keys.
 */
package message

import org.json.JSONObject

/**
 * Turns a [GrowMessage] into a JSON object and back, so it can travel in a Bundle as a string.
 * The string "null" (what a missing message's encoding prints as) decodes to null.
 */
object GrowMessageCodec {
    @JvmStatic
    fun encode(msg: GrowMessage): JSONObject = JSONObject()
        .put("type", msg.type)
        .put("nickname", msg.nickname)
        .put("photo", msg.photo)
        .put("message", msg.message)
        .put("acceptStatus", msg.acceptStatus)
        .put("claimed", msg.detail?.summary?.claimed ?: 0L)
        .put("total", msg.detail?.summary?.total ?: 0L)
        .put("timestamp", msg.timestamp)
        .put("hasSeenIntro", msg.hasSeenIntro)
        .put("interval", msg.interval)

    @JvmStatic
    fun decode(text: String?): GrowMessage? {
        // GrowMessageSource reads with a default of "null", so a key that was never saved lands
        // here.
        if (text == null || text == "null") return null
        // A missing key or text that is not an object makes JSONObject throw JSONException, which
        // decode() does not catch.
        val json = JSONObject(text)
        return GrowMessage(
            json.getInt("type"),
            json.getString("nickname"),
            json.getString("photo"),
            json.getString("message"),
            json.getInt("acceptStatus"),
            json.getInt("claimed"),
            json.getInt("total"),
            json.getLong("timestamp"),
            json.getInt("hasSeenIntro"),
            json.getLong("interval"),
        )
    }
}
