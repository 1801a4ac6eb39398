/*
 * Runs a repository load picked by index: posts or assignments, each followed by clearing the
 * stream badge, or a full load for any other index.
 */
package td

import com.branelor.rooms.streams.ui.StreamsViewModel

class ViewModelActionLambda(private val streamsViewModel: StreamsViewModel, private val index: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> {
                streamsViewModel.streamsRepository.loadPosts()
                streamsViewModel.clearStreamBadge()
            }
            1 -> {
                streamsViewModel.streamsRepository.loadAssignments()
                streamsViewModel.clearStreamBadge()
            }
            else -> streamsViewModel.streamsRepository.loadAll()
        }
    }
}
