package app.school.feed

/** An event of the home feed: the events list's row model. */
typealias Event = app.events.model.EventItem
