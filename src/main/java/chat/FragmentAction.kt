package chat

import app.chat.MessagesThreadCallback
import com.branelor.chat.ui.MessagesThreadFragment
import java.io.File

/** A file the conversation's sheets made (kind 14: a recorded audio message) goes to the screen's callback [kind], which attaches it. */
class FragmentAction(private val fragment: MessagesThreadFragment, private val kind: Int) : (File) -> Unit {
    override fun invoke(file: File) = MessagesThreadCallback(fragment, kind)(file)
}
