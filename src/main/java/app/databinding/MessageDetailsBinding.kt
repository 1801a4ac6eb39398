/*
 * Looks up the details screen's views by id. Assigning viewModel or message only stores the value,
 * because neither setter calls variablesChanged.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.branelor.chat.ui.MessagesThreadDetailsViewModel
import com.branelor.chat.ui.models.MessageUI
import com.branelor.wmrhsd.R

/** Binding of fragment_message_details (who received and read a message); the screen sets its views itself. */
class MessageDetailsBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val messageRoot: View = root.findViewById(R.id.messageRoot)
    val messageContent: TextView = root.findViewById(R.id.messageContent)
    val sentRecycler: RecyclerView = root.findViewById(R.id.sentRecycler)
    val receivedRecycler: RecyclerView = root.findViewById(R.id.receivedRecycler)

    /**
     * Nothing in this class reads these two fields.
     */
    var viewModel: MessagesThreadDetailsViewModel? = null
    var message: MessageUI? = null
}
