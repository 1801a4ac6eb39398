// Server stand-in: the list of each area's routes (see StubServer.kt).
package stubs

/** One area's paths of the school service. */
interface Routes {
    fun register(server: StubServer)
}

/** Every area's routes; an area adds its object here. */
val allRoutes: List<Routes> = listOf(
    PbisMenusAttachmentsRoutes,
    StartRoutes,
    RoomsRoutes,
    HomeMediaRoutes,
    DocumentsFormsRoutes,
    LoginSettingsRoutes,
    ChatRoutes,
)
