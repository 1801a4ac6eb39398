/*
 * Display model of one student, holding a name, an avatar and an integer balance.
 */
package app.ui.model

data class PbisStudentUI(
    val userId: String,
    val personId: String,
    val avatar: String,
    val name: String,
    val balance: Int,
)
