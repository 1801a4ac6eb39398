/*
 * Navigation target carrying class and thread ids; only classId forms the route.
 */
package app.main.tasks

class ClassThreadIdentity(val classId: String, val threadId: String) : NavigationTarget() {

    override val route: String
        get() = classId
}
