package app.main.tasks

/** The main screen's own actions: the floating button's NEW, and opening or closing the side menu. */
enum class ClickAction {
    NEW,
    OPEN,
    CLOSE
}
