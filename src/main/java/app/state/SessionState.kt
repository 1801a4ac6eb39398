package app.state

/** The application-wide session holder the application receives by injection ([AppSessionHolder]). */
interface SessionState
