package app.ui.listeners

import android.view.View
import app.binding.ClassMenuAdapter
import ui.model.ClassMenuUi as ClassMenu
import ui.model.WardUi
import app.wards.ui.WardAdapter

/**
 * Shared click listener; [id] selects the action, [first] and [second] are the objects it works on.
 */
class ActionClickListener(
    @JvmField val id: Int,
    @JvmField val first: Any,
    @JvmField val second: Any
) : View.OnClickListener {

    /**
     * Runs the action chosen by id. Each branch casts first and second to fixed types, so an id
     * paired with the wrong objects throws ClassCastException. Ids other than 0 to 26 fall through
     * to the attachment-delete branch.
     */
    override fun onClick(view: View) {
        when (id) {
            10 -> {
                val that = first as ClassMenuAdapter
                val classMenu = second as ClassMenu
                that.onSelectClassListener.invoke(classMenu)
            }
            11 -> {
                val that = first as WardAdapter
                val wardUi = second as WardUi
                that.onWardSelected.invoke(wardUi)
            }
            // The other kinds (schools, sections, chat, class feed, forms, home, documents menus, the
            // selection sheet's progress, the attachment delete) wait in ActionClickListener.cut.kt.
            else -> Unit
        }
    }
}
