/*
 * Wraps a data-source command as a zero-argument function: action 0 retries the view model's
 * dataSourceFactory, 1 refreshes it, and any other value invalidates it.
 */
package chat.ui.attachments

import kotlin.jvm.internal.Lambda
import com.branelor.chat.ui.attachments.MessagesThreadAttachmentsViewModel

class ViewModelActionLambda(
    val viewModel: MessagesThreadAttachmentsViewModel,
    val action: Int
) : Lambda<Unit>(0), Function0<Unit> {

    fun dispatchAction() {
        when (action) {
            0 -> viewModel.dataSourceFactory.retry()
            1 -> viewModel.dataSourceFactory.refresh()
            else -> viewModel.dataSourceFactory.invalidate()
        }
    }

    override fun invoke() {
        dispatchAction()
    }
}
