package config

import storage.FlagStore

/** The new-user flag (the first day since the app's first start) and the coin config. */
object UserConfig {
    const val FIRST_START_KEY = "first_start_time"
    const val COIN_RATE_KEY = "coin_rate"
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    class CoinConfig(private val rate: Float) {
        /** Coins per yuan. */
        fun getRate() = rate
    }

    fun isNewUser(): Boolean {
        val store = FlagStore.getInstance()
        val now = System.currentTimeMillis()
        var first = store.getLong(FIRST_START_KEY, 0L)
        if (first == 0L) {
            first = now
            store.putLong(FIRST_START_KEY, now)
        }
        return now - first < DAY_MS
    }

    fun getCoinConfig() = CoinConfig(FlagStore.getInstance().getInt(COIN_RATE_KEY, 100).toFloat())
}
