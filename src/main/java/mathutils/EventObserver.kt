package mathutils

import androidx.lifecycle.Observer

/** Observes [FlagValue]s and hands each content on once, skipping values already handled. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<FlagValue<T>> {
    override fun onChanged(value: FlagValue<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
