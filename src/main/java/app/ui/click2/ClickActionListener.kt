package app.ui.click2

import android.content.Intent
import android.net.Uri
import android.view.View
import com.branelor.media.news.ui.NewsDetailsDialogFragment

/**
 * Click listener whose body is chosen by kind. Kind 26: the news details button opens the
 * article's link.
 */
class ClickActionListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            // Kind 7: the chat list's new-message button opens the thread screen for a new thread.
            7 -> {
                val fragment = target as com.branelor.chat.ui.MessagesListFragment
                fragment.viewModel.navigate(app.chat.ActionMessagesFragmentToThread(com.branelor.chat.ui.models.ThreadUI()))
            }
            26 -> {
                val fragment = target as NewsDetailsDialogFragment
                val link = fragment.newsArticle.link
                if (link.isNotEmpty()) {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
        }
    }
}
