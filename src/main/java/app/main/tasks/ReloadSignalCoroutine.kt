/*
 * Emits a new, contentless Any object on the view model's navigationEvents flow.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel

suspend fun MainActivityViewModel.reloadSignalCoroutine() {
    navigationEvents.emit(Any())
}
