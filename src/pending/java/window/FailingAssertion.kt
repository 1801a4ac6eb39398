/*
 * Assertion that has already failed. It builds its WindowStrictModeException up front, and
 * evaluate then logs, throws or ignores the failure according to verificationMode.
 */
package window

import androidx.window.core.WindowStrictModeException
import validation.Assertion

internal class FailingAssertion(
    private val value: Any,
    private val tag: String,
    private val message: String,
    private val logger: Logger,
    private val verificationMode: VerificationMode
) : Assertion() {
    private val exception: WindowStrictModeException =
        WindowStrictModeException(
            createMessage(
                value,
                message
            )
        )

    init {
        // Drops the two topmost frames from the stack trace
        val stackTrace = exception.stackTrace
        // With 10 frames, offset is 8, and takeLast(8) keeps frames 2 to 9. A trace of fewer than
        // two frames ends up empty.
        val offset = stackTrace.size - 2
        val startIndex = if (offset < 0) 0 else offset
        exception.stackTrace = stackTrace.takeLast(startIndex).toTypedArray()
    }

    override fun withCondition(message: String, condition: (value: Any) -> Boolean): Assertion {
        // Check is already failed, and not doing anything
        return this
    }

    /**
     * Returns null for LOG and QUIET; THROW never returns.
     */
    override fun evaluate(): Any? {
        when (verificationMode) {
            VerificationMode.LOG -> {
                // Rebuilds the text with createMessage instead of reading it from the exception.
                val message = createMessage(value, message)
                logger.debug(tag, message)
            }
            VerificationMode.THROW -> {
                throw exception
            }
            VerificationMode.QUIET -> Unit
        }
        return null
    }

}
