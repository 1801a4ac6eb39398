/*
 * A function object whose result depends only on the index it was built with. Indexes 0 and 2 to
 * 25 return Unit, and every other index returns a fixed message string from getMessage. The
 * companion builds one instance per listed index when it is first initialized and exposes them as
 * JVM static fields.
 */
package app.chat

class MessageSupplier(private val index: Int): () -> Any {

    /**
     * Index 1, indexes above 25 and negative indexes all reach getMessage.
     */
    override fun invoke(): Any = when (index) {
        0 -> {
            Unit
        }
        in 2..25 -> {
            Unit
        }
        else -> {
            getMessage()
        }
    }

    /**
     * Only 26, 27 and 28 have their own texts. Any other index falls to the last branch, including
     * 1 and 29 from the companion. Example: instance1.invoke() skips the first two branches and
     * returns "Shutdown hook was rejected".
     */
    fun getMessage(): String = when (index) {
        26 -> {
            "The Datadog library has already been initialized."
        }
        27 -> {
            "Cannot create SDK instance ID, stopping SDK initialization."
        }
        28 -> {
            "Unable to add shutdown hook, Runtime is already shutting down"
        }
        else -> {
            "Shutdown hook was rejected"
        }
    }

    companion object {
        @JvmField
        val instance0: MessageSupplier = MessageSupplier(0)

        @JvmField
        val instance1: MessageSupplier = MessageSupplier(1)

        @JvmField
        val instance3: MessageSupplier = MessageSupplier(3)

        @JvmField
        val instance4: MessageSupplier = MessageSupplier(4)

        @JvmField
        val instance5: MessageSupplier = MessageSupplier(5)

        @JvmField
        val instance6: MessageSupplier = MessageSupplier(6)

        @JvmField
        val instance7: MessageSupplier = MessageSupplier(7)

        @JvmField
        val instance8: MessageSupplier = MessageSupplier(8)

        @JvmField
        val instance9: MessageSupplier = MessageSupplier(9)

        @JvmField
        val instance11: MessageSupplier = MessageSupplier(11)

        @JvmField
        val instance12: MessageSupplier = MessageSupplier(12)

        @JvmField
        val instance14: MessageSupplier = MessageSupplier(14)

        @JvmField
        val instance15: MessageSupplier = MessageSupplier(15)

        @JvmField
        val instance16: MessageSupplier = MessageSupplier(16)

        @JvmField
        val instance17: MessageSupplier = MessageSupplier(17)

        @JvmField
        val instance18: MessageSupplier = MessageSupplier(18)

        @JvmField
        val instance19: MessageSupplier = MessageSupplier(19)

        @JvmField
        val instance23: MessageSupplier = MessageSupplier(23)

        @JvmField
        val instance25: MessageSupplier = MessageSupplier(25)

        @JvmField
        val instance26: MessageSupplier = MessageSupplier(26)

        @JvmField
        val instance27: MessageSupplier = MessageSupplier(27)

        @JvmField
        val instance28: MessageSupplier = MessageSupplier(28)

        @JvmField
        val instance29: MessageSupplier = MessageSupplier(29)

        /**
         * This block runs once during companion initialization, after the field initializers
         * above.
         */
        init {
            // Instances that are created but not kept in a field
            MessageSupplier(2)
            MessageSupplier(10)
            MessageSupplier(13)
            MessageSupplier(20)
            MessageSupplier(21)
            MessageSupplier(22)
            MessageSupplier(24)
        }
    }
}
