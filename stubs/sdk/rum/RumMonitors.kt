// Stand-in for the monitoring SDK's real-user-monitoring registry, which is not served here: one
// monitor per monitoring instance, keeping in memory the user role the app reports.
package rum

import monitoring.Monitoring

object RumMonitors {
    private val monitors = HashMap<Monitoring, RumMonitor>()

    fun get(core: Monitoring): RumMonitor = synchronized(monitors) { monitors.getOrPut(core) { RumMonitor() } }
}

class RumMonitor {
    /** The signed-in user's role, as last reported. */
    @Volatile
    var role: String? = null
        private set

    fun setRole(role: String) {
        this.role = role
    }
}
