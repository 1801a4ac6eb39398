package app.model

/** A row of the selection sheets: an IdName (a header when its id is 0). */
typealias SelectionItem = com.branelor.core.ui.models.IdName
