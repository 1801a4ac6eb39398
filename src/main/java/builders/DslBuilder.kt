package builders

import androidx.constraintlayout.widget.ConstraintSet

/** The constraints a row's lambda changes before applying them to the row. */
class DslBuilder : ConstraintSet()
