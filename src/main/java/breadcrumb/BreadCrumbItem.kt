package breadcrumb

/** One folder on the path shown by a BreadCrumbView. */
data class BreadCrumbItem(val name: String, val id: Any?)
