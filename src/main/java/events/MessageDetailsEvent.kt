package events

/**
 * An action of the conversation screen, handled by MessagesThreadViewModel.handleAction (send,
 * translate, show original, report, remove a report, failed-message options, details, idle, error).
 */
abstract class MessageDetailsEvent
