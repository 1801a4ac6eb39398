package app.core

import kotlin.coroutines.Continuation

/** A suspend call as compiled code runs it: an argument and the continuation to resume. */
fun interface SuspendCallable {
    fun invoke(argument: Any?, continuation: Continuation<Any?>): Any?
}
