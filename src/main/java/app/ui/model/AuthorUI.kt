/*
 * Identifies the author of a note solely by a user id string.
 */
package app.ui.model

data class AuthorUI(val userId: String)
