/*
 * For kind 0, it filters selectedRoomLive by the search text and writes the result into mediator.
 * For any other kind, it registers messageTextLive as a mediator source, so each text change
 * re-runs the kind 0 filter through a new instance.
 */
package app.chat

import com.branelor.chat.ui.MessagesThreadViewModel
import java.util.Locale

class ThreadSearchLambda(private val model: MessagesThreadViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                (p1 as String).let { searchInput ->
                    val input = searchInput.lowercase(Locale.getDefault()).trim()
                    // Queries shorter than three characters show the whole list
                    model.mediator.value = (
                        if (input.length < 3) model.selectedRoomLive.value else
                            model.selectedRoomLive.value?.filter {
                                // The match is a lowercase substring test on fullName. For
                                // example, input " AnN " trims to "ann", which has three
                                // characters, so it filters and matches "Joanna Smith".
                                it.fullName.lowercase(Locale.getDefault()).contains(input)
                            }?.toList().orEmpty()
                    )
                }
            }
            else -> {
                // This should be called once per model. MediatorLiveData rejects the same source
                // added again with a different observer, and each call here creates a new lambda.
                model.mediator.addSource(model.messageTextLive) { ThreadSearchLambda(model, 0).invoke(it) }
            }
        }
    }
}
