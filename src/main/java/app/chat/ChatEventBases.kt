package app.chat

/** A one-shot event of the conversation screen about one message or the thread. */
abstract class MessageEvent

/** An action on the whole thread (mark read/unread, retry). */
abstract class ThreadAction

/** A state of a message option (the options sheet's choice). */
abstract class UiState

/** A message held as a list item. */
abstract class MessageBase
