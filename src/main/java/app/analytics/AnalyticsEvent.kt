package app.analytics

import tracking.AnalyticsTracker

/** The chat screens' analytics: logs events on [tracker]. */
class AnalyticsEvent(val tracker: AnalyticsTracker) {
    fun track(event: MessageSentEvent) {
        tracker.logEvent(MessageSentEvent.NAME, event.toProperties())
    }
}
