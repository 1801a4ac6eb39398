package mathutils

import androidx.lifecycle.Observer

/** A LiveData observer that hands each value to [block]. */
class ObserverAdapter(private val block: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = block(value)
}
