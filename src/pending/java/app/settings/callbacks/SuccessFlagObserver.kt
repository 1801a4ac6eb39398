/*
 * Flips the shared flag to true for every AuthResultFailure it collects; a failure whose data is
 * not a Payload makes the cast throw.
 */
package app.settings.callbacks

import kotlin.jvm.internal.Ref
import mathutils.AuthResultFailure
import mathutils.Result
import models.Payload

class SuccessFlagObserver(val successFlag: Ref.BooleanRef) : suspend (Result<*>) -> Unit {

    override suspend fun invoke(result: Result<*>) {
        if (result is AuthResultFailure) {
            result.data as Payload
            successFlag.element = true
        }
    }
}
