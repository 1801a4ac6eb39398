package tracking

/** Where the app's usage events go: an event name and its properties. */
interface AnalyticsTracker {
    fun logEvent(name: String, properties: Map<String, Any?>)
}
