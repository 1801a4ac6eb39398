/*
 * Routes a view click to the handler chosen by kind. Most kinds forward id to a ClickCallback,
 * while kind 2 steps back or forward through an attachment list held by the binding's view model.
 * viewModel is cast per kind, so it must have the type that kind expects or the cast throws.
 */
package app.ui.click

import android.view.View
import app.attachments.ui.AttachmentViewBindingImpl
import callbacks.ClickCallback
import mathutils.isPositive

class ActionClickListener(
    val id: Int,
    val kind: Int,
    val viewModel: Any
) : View.OnClickListener {

    @Suppress("RedundantMathOperation", "RedundantSamConstructor")
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (viewModel as ClickCallback).onCallbackClick(id)
            1 -> (viewModel as ClickCallback).onCallbackClick(id)
            2 -> {
                val cls = (viewModel as AttachmentViewBindingImpl)
                when (id) {
                    // id 1 steps back one attachment; nothing happens while the binding has no
                    // view model.
                    1 -> {
                        val vm = cls.viewModel ?: return

                        // A null attachment list is treated as empty.
                        val list = vm.attachments.value ?: emptyList()

                        val current = vm.currentAttachment.value
                        if (current != null) {
                            val index = list.indexOf(current)
                            // The move only happens when isPositive holds for the current index,
                            // and hasPrevious is turned off once the new index no longer passes
                            // that test.
                            if (index.isPositive()) {
                                val previousIndex = index - 1
                                vm.currentAttachment.value = list[previousIndex]
                                if (!previousIndex.isPositive()) {
                                    vm.hasPrevious.value = false
                                }
                            }
                            // hasNext is set true whenever a current attachment exists, even if no
                            // move was made.
                            vm.hasNext.value = true
                        }
                    }

                    2 -> {
                        val vm = cls.viewModel ?: return

                        val list = vm.attachments.value ?: emptyList()

                        val current = vm.currentAttachment.value
                        if (current != null) {
                            val index = list.indexOf(current)
                            // With three attachments and the current one at index 1, a click moves
                            // to index 2 and sets hasPrevious true. A further click fails 2 < 2
                            // and only sets hasNext false. A current item missing from the list
                            // gives index -1, which moves to the first item when the list is
                            // non-empty.
                            if (index < (list.size - 1)) {
                                vm.currentAttachment.value = list[index + 1]
                                vm.hasPrevious.value = true
                            } else {
                                vm.hasNext.value = false
                            }
                        }
                    }
                }
            }

            3 -> (viewModel as ClickCallback).onCallbackClick(id)

            4 -> (viewModel as ClickCallback).onCallbackClick(id)

            5 -> (viewModel as ClickCallback).onCallbackClick(id)

            6 -> (viewModel as ClickCallback).onCallbackClick(id)

            13 -> (viewModel as ClickCallback).onCallbackClick(id)

            17 -> (viewModel as ClickCallback).onCallbackClick(id)

            18 -> (viewModel as ClickCallback).onCallbackClick(id)

            19 -> (viewModel as ClickCallback).onCallbackClick(id)

            // The Material date picker's year-grid click (the former else branch) set the picker's
            // month through MaterialCalendar's package-private members; it cannot be written
            // against the library's public API and is cut (see README).
            // Kinds 7-12 and 14-16 (documents, athletics, dining, events, forms, staff, assessments
            // bindings) wait in ActionClickListener.cut.kt.
            else -> throw IllegalArgumentException("No click action of kind $kind")
        }
    }
}
