package documents.navigation

import timber.log.Timber

/**
 * Logs folderId as the message under the BREADCRUMB tag, with no throwable.
 */
fun breadcrumbLogger(folderId: Long) {
    val args = emptyArray<Any>()
    // The args array is handed over as one element, not spread.
    Timber.tag("BREADCRUMB").i(null as Throwable?, folderId.toString(), args)
}
