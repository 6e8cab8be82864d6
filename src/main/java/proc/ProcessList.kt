/*
 * Asks ActivityManager for the running app processes, filters out this process's pid and returns
 * their names. A missing service or list gives null.
 */
package proc

import android.app.ActivityManager
import android.os.Process
import app.AppHost

/**
 * Names of the running processes other than this app's own, or null when the system gives none.
 */
object ProcessList {
    fun listProcesses(): List<String>? {
        val am = AppHost.state().context.getSystemService(ActivityManager::class.java) ?: return null
        return am.runningAppProcesses?.filter { it.pid != Process.myPid() }?.map { it.processName }
    }
}
