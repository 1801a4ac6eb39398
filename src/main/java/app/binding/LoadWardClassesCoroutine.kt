package app.binding

import com.branelor.classes.menu.WardClassesViewModel
import ui.model.WardUi

// Selects the ward and publishes its cached classes, or an empty list when none are cached
public suspend fun loadWardClasses(model: WardClassesViewModel, ward: WardUi) {
    model.roomsInfoRepository.selectWard(ward.userId)
    val classesRepository = model.classesRepository
    val userId = ward.userId
    // The ward's classes are loaded once (the rooms menu's ward selector does the same).
    if (classesRepository.classCache[userId] == null) classesRepository.loadClasses(userId)
    // A user with no cache entry gets an empty list instead of null.
    val classes = classesRepository.classCache[userId] ?: emptyList()
    classesRepository.tabState.value = classes
}
