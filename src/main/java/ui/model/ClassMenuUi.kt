package ui.model

/** The class menu row under the name the pickers import it by. */
typealias ClassMenuUi = ClassMenuUI
