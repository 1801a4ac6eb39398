package com.branelor.classes.menu

/** A class of the class picker, with its unread count. */
typealias Tab = ui.model.ClassMenuUI
