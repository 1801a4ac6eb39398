package app.context

import android.content.Context

/**
 * The Context is fixed at construction and cannot be reassigned afterwards.
 */
class AppContextHolder(val appContext: Context)
