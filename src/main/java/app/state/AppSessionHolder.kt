/*
 * Holds the Application and a loading flow, which starts as false.
 */
package app.state

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow

class AppSessionHolder(app: Application) : SessionState {
    val loadingState = MutableStateFlow(false)
    val application: Application = app
}
