/*
 * Loads rooms info for the given student, then sets the repository's tab state to the classes
 * cached under the view model's selected student id, or an empty list when nothing is cached.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioViewModel

suspend fun loadStudentClasses(viewModel: VelvoRioViewModel, studentId: String) {
    viewModel.roomsInfoRepository.loadRoomsInfo(studentId)
    val cacheKey = viewModel.selectedStudentId
    val roomClassesViewModel = viewModel.classesRepository
    val classCache = roomClassesViewModel.classCache
    val value = classCache[cacheKey]
    val tabState = roomClassesViewModel.tabState
    tabState.value = value ?: emptyList()
}
