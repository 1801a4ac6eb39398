/*
 * Serves one of two roles chosen by index: 0 passes a chosen WardUi to the sheet's listener and
 * dismisses the sheet, and any other index submits a ward list to the sheet's adapter.
 */
package app.wards.ui

import com.branelor.classes.menu.wards.SelectWardBottomSheet
import ui.model.WardUi

class WardSelectionCallbacks(
    val sheet: SelectWardBottomSheet,
    val index: Int,
) : (Any?) -> Any {
    override fun invoke(it: Any?): Any =
        when (index) {
            0 -> {
                val wardUi = it as WardUi
                sheet.onSelectWardListener.invoke(wardUi)
                sheet.dismiss()
                Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val wardsList = it as List<WardUi>
                with(sheet) { wardAdapter.submitList(wardsList) }
                Unit
            }
        }
}
