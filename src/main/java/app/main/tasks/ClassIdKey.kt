/*
 * Navigation target keyed by a class id, which it uses directly as its route.
 */
package app.main.tasks

class ClassIdKey(val classId: String) : NavigationTarget() {

    override val route: String
        get() = classId
}
