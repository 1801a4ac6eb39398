package app.main.tasks

class ObserverAdapter(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : xk.e_2<Any?> {

    /**
     * Both kind branches pass the value to callback unchanged.
     */
    override fun b(value: Any?) {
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
