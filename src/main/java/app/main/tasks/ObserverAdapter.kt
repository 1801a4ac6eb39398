/*
 * Adapts a plain callback to a LiveData Observer; onChanged hands every emitted value straight to
 * the callback.
 */
package app.main.tasks

class ObserverAdapter(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : androidx.lifecycle.Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                callback.invoke(value)
            }
            else -> {
                callback.invoke(value)
            }
        }
    }
}
