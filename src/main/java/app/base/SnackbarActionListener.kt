package app.base

/** Runs when the button of a notification snackbar is pressed. */
fun interface SnackbarActionListener {
    fun onAction()
}
