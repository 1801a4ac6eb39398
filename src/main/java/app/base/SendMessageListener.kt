package app.base

/** Gets the text the user sends from a "have a question" box. */
fun interface SendMessageListener {
    fun onSendMessage(text: String)
}
