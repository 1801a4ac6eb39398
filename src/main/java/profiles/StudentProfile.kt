package profiles

/** A class of the selected student, as the rooms menu lists it. */
typealias StudentProfile = classitems.ClassItem
