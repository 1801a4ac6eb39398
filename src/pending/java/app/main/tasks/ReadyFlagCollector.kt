/*
 * Sets the shared boolean ref to true when a collected result is an AuthResultFailure. Other
 * results are ignored, and nothing here resets the flag.
 */
package app.main.tasks

import kotlin.jvm.internal.Ref
import mathutils.AuthResultFailure
import mathutils.Result
import payload.Payload

internal class ReadyFlagCollector(
    private val flag: Ref.BooleanRef,
) : suspend (Result<*>) -> Unit {

    override suspend fun invoke(result: Result<*>) {
        if (result is AuthResultFailure<*>) {
            result.data as Payload?
            flag.element = true
        }
    }
}
