/*
 * Asks the view model's classes repository to load the given class tab.
 */
package velvorio

import classmodel.ClassTab
import com.branelor.classsectionmenu.VelvoRioViewModel

suspend fun loadClasses(viewModel: VelvoRioViewModel, classTab: ClassTab) {
    viewModel.classesRepository.loadTab(classTab)
}
