package app.attachments.ui

import android.view.View
import mathutils.isPositive

/**
 * The attachment viewer's buttons: [id] 1 shows the previous attachment, 2 the next (the body of
 * app.ui.click.ActionClickListener kind 2, which cannot build yet).
 */
class AttachmentStepClickListener(private val id: Int, private val binding: AttachmentViewBindingImpl) : View.OnClickListener {

    override fun onClick(v: View?) {
        val vm = binding.viewModel ?: return
        val list = vm.attachments.value ?: emptyList()
        val current = vm.currentAttachment.value ?: return
        val index = list.indexOf(current)
        when (id) {
            1 -> {
                if (index.isPositive()) {
                    val previousIndex = index - 1
                    vm.currentAttachment.value = list[previousIndex]
                    if (!previousIndex.isPositive()) {
                        vm.hasPrevious.value = false
                    }
                }
                vm.hasNext.value = true
            }
            2 -> {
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
