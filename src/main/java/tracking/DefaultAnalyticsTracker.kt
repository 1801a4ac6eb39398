package tracking

import timber.log.Timber

/**
 * The app's analytics tracker: writes each event to the log and keeps the events of this run,
 * newest last, so a screen (or a test) can see what was tracked.
 */
class DefaultAnalyticsTracker : AnalyticsTracker {

    private val logged = mutableListOf<Pair<String, Map<String, Any?>>>()

    val events: List<Pair<String, Map<String, Any?>>>
        get() = synchronized(logged) { logged.toList() }

    override fun logEvent(name: String, properties: Map<String, Any?>) {
        synchronized(logged) { logged += name to properties.toMap() }
        Timber.d("Analytics: $name $properties")
    }
}
