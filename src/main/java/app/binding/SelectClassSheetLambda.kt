package app.binding

import com.branelor.classes.menu.SelectClassBottomSheet
import kotlin.jvm.internal.Lambda
import ui.model.ClassMenuUi

// SelectClassBottomSheet lambdas:
// kind 0 => onSelectClassListener (ClassMenuUi -> invoke + close the sheet)
// any other kind => class adapter submit (List<ClassMenuUi>)
public final class SelectClassSheetLambda(
    public val sheet: SelectClassBottomSheet,
    public val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Unit = when (kind) {
        0 -> {
            // The value must be a ClassMenuUi for kind 0; anything else throws ClassCastException.
            val classMenu = value as ClassMenuUi
            sheet.onSelectClassListener(classMenu)
            sheet.dismiss()
        }
        else -> {
            // Only the outer List type is checked here, so a wrong element type fails later, when
            // an item is read.
            val classes = value as List<ClassMenuUi>
            sheet.wardClassesAdapter.submitList(classes)
        }
    }
}
