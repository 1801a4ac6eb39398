package app.application

/** The school's app on this platform: its id (subscriptions are made for it), name and language. */
data class SchoolApp(val id: Long, val name: String, val language: String)
