package app.model

import com.branelor.core.ui.models.IdName

/** One choice of a selection sheet or filter: an id and the name shown for it. */
class SelectionItem(name: String, id: Long) : IdName(name, id)
