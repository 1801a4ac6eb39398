package extensions

/** The folder id to reopen a folder with; a folder with no id (the root) gives 0. */
fun folderArgsOf(id: Long?): Long = id ?: 0L
