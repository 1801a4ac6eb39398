/*
 * Sets the shared flag when the result is an AuthResultFailure with code 404, and returns true
 * only otherwise.
 */
package app.settings.callbacks

import mathutils.AuthResultFailure
import mathutils.Result
import kotlin.jvm.internal.Ref

suspend fun NotFoundCheckSuspendLambda(
    state: Result<*>,
    boolean404: Ref.BooleanRef
): Boolean {
    boolean404.element = state is AuthResultFailure && state.code == 404
    return !boolean404.element
}
