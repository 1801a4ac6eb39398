package callbacks

/**
 * A binding that handles the clicks of its own views (what the data binding compiler's
 * `OnClickListener.Listener` is): [onCallbackClick] gets the id of the view's listener.
 */
fun interface ClickCallback {
    fun onCallbackClick(sourceId: Int)
}
