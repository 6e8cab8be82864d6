/*
 * Looks for a proxy host in this order: the network's default proxy, then http.proxyHost, then
 * https.proxyHost. An empty host counts as no proxy.
 */
package app

import android.net.ConnectivityManager

/**
 * Whether traffic goes through a proxy: the network's proxy (Wi-Fi settings) or the JVM's proxy properties.
 */
object ProxyUtils {
    fun isProxyEnabled(): Boolean {
        val cm = AppHost.state().context.getSystemService(ConnectivityManager::class.java)
        val host = cm?.defaultProxy?.host ?: System.getProperty("http.proxyHost") ?: System.getProperty("https.proxyHost")
        return !host.isNullOrEmpty()
    }
}
