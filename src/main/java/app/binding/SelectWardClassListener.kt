package app.binding

/** The host of the ward/class picker: opens the rooms menu when there is nothing to pick. */
interface SelectWardClassListener {
    fun openVelvoRio()
}
