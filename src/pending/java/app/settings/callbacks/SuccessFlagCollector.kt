/*
 * Sets the shared flag to true whenever a collected result is an AuthResultFailure; its data must
 * be a Payload, or the cast throws.
 */
package app.settings.callbacks

import kotlin.jvm.internal.Ref
import mathutils.AuthResultFailure
import mathutils.Result
import models.Payload

class SuccessFlagCollector(val successFlag: Ref.BooleanRef) : suspend (Result<*>) -> Unit {

    override suspend fun invoke(result: Result<*>) {
        if (result is AuthResultFailure) {
            result.data as Payload
            successFlag.element = true
        }
    }
}
