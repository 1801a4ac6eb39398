/*
 * Navigation target whose route is the wrapped class id string.
 */
package app.main.tasks

class ClassIdIdentity(val classId: String) : NavigationTarget() {

    override val route: String
        get() = classId
}
