package app.school.feed

/** A menu of the home feed: the home API's menu model. */
typealias MenuResponse = com.branelor.app.home.provider.api.models.MenuResponse
