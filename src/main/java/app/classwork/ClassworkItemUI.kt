package app.classwork

/** One row of the classwork list. */
data class ClassworkItemUI(
    val id: String,
    val title: String,
    val dueDate: String,
    val dueTime: String,
    val points: String,
    val turnedIn: Boolean,
    val grade: String,
)
