/*
 * Teacher shown as a result's reviewer: id, name, avatar URL.
 */
package app.assessment

data class TeacherUI(val id: String, val name: String, val avatarUrl: String)
