package base

/**
 * A screen that handles the back button itself. The activity asks the current screen first;
 * returning true lets the activity go back as usual.
 */
interface BackPressedHandler {
    fun onBackPressed(): Boolean
}
