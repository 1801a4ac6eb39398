package app.binding

import com.branelor.classes.menu.WardClassesViewModel
import classitems.ClassItem
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import ui.model.ClassMenuUi

// Selects the given class; loading stays on until a failure or success result arrives
public suspend fun postClass(model: WardClassesViewModel, post: ClassMenuUi) {
    model.loadingState.value = true
    val item = ClassItem(
        name = post.className,
        id = post.classId
    )
    val result = model.classesRepository.selectClass(item)
    // Only these two result types turn loading off; any other result leaves it on.
    if (result is AuthResultFailure || result is ResourceSuccess) {
        model.loadingState.value = false
    }
}
