package app.binding

import com.branelor.classes.menu.WardClassesViewModel
import ui.model.WardUi

// Selects the ward and publishes its cached classes, or an empty list when none are cached
public suspend fun loadWardClasses(model: WardClassesViewModel, ward: WardUi) {
    model.roomsInfoRepository.selectWard(ward.userId)
    val classesRepository = model.classesRepository
    val userId = ward.userId
    // A user with no cache entry gets an empty list instead of null.
    val classes = classesRepository.classCache[userId] ?: emptyList()
    classesRepository.tabState.value = classes
}
