package app.behavior.ui

/** Where a behaviour screen's loading stands. */
enum class ViewStatus { IDLE, LOADING, SUCCESS, ERROR }
