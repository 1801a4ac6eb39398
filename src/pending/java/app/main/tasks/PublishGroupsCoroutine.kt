/*
 * Posts the list to the groups LiveData, which delivers it on the main thread.
 */
package app.main.tasks

import com.branelor.app.main.activity.MainActivityViewModel

suspend fun MainActivityViewModel.publishGroupsCoroutine(groups: List<*>) {
    val viewModel = this
    viewModel.groupsRepository.groups.postValue(groups)
}
