package ui.model

/** The ward row under the name the pickers import it by. */
typealias WardUi = WardUI
