package app.status

/** The behaviour screens' status constants under the name the view state reads them by. */
typealias EnumCompanion = app.behavior.ui.ViewStatus
