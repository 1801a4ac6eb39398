/*
 * Assertion that has held so far. Each withCondition either keeps it, or switches to a
 * FailingAssertion carrying the message of the first condition that failed.
 */
package window

import validation.Assertion

internal class PassingAssertion(
    private val value: Any,
    private val verificationMode: VerificationMode,
    private val logger: Logger
) : Assertion() {

    private val tag = "r"

    override fun withCondition(message: String, condition: (value: Any) -> Boolean): Assertion {
        return if (condition(value)) {
            this
        } else {
            FailingAssertion(
                value,
                tag,
                message,
                logger,
                verificationMode
            )
        }
    }

    /**
     * Returns the checked value unchanged once every condition has held.
     */
    override fun evaluate() = value

}
