/*
 * Emits a new, contentless Any object on the view model's actionEvents flow.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel

suspend fun MainActivityViewModel.refreshSignalCoroutine() {
    actionEvents.emit(Any())
}
