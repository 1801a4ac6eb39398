package com.branelor.app.main.activity

/**
 * A screen in the navigation host that can keep the activity's back handling from switching
 * sections: [isEnabled] false leaves back to the screen itself.
 */
interface BackHandler {
    fun isEnabled(): Boolean
}
