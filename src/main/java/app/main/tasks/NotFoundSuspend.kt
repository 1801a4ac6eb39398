/*
 * Stores in the shared flag whether the resource is a 404 AuthResultFailure, and returns the
 * opposite.
 */
package app.main.tasks

import kotlin.jvm.internal.Ref
import mathutils.AuthResultFailure
import mathutils.Result

suspend fun notFoundSuspend(
  resource: Result<*>,
  notFound: Ref.BooleanRef,
): Boolean = !run {
  notFound.element = ((resource as? AuthResultFailure<*>)?.code == 404)
  notFound.element
}
