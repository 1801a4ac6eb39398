/*
 * Sets the shared boolean ref to true when a collected result is an AuthResultFailure; other
 * results leave it as it is.
 */
package app.main.tasks

import kotlin.jvm.internal.Ref
import mathutils.AuthResultFailure
import mathutils.Result
import payload.Payload

internal class FlagUpdateCollector(
    private val flag: Ref.BooleanRef,
) : suspend (Result<*>) -> Unit {

    override suspend fun invoke(result: Result<*>) {
        if (result is AuthResultFailure<*>) {
            result.data as Payload?
            flag.element = true
        }
    }
}
