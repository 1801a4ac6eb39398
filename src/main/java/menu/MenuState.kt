package menu

/** Which of the main screen's menu labels show. */
enum class MenuState {
    SHOW_CLASSES_MENU,
    SHOW_SCHOOLS_MENU,
    HIDE_SCHOOLS_MENU,
    HIDE_ALL_MENUS,
}
