/*
 * Applies a NavigationEvent to the fragment's NavController. NavigateTo navigates only when the
 * current destination defines the event's action, and OpenMenu navigates up.
 */
package app.base

import androidx.navigation.fragment.findNavController
import com.branelor.core.ui.BaseFragmentVM
import mathutils.BooleanUtils
import timber.log.Timber

suspend fun handleEvent(
    viewModel: androidx.fragment.app.Fragment,
    event: NavigationEvent,
) {
    when (event) {
        is NavigateTo -> {
            val currentDestination = viewModel.findNavController().currentDestination

            // This is null when there is no current destination or when that destination lacks the
            // action, which keeps navigate from throwing for an action it cannot reach.
            val destinationId = currentDestination?.getAction(event.directions.actionId)?.destinationId

            val resolvedId = BooleanUtils.orDefault(destinationId)

            if (BooleanUtils.isValid(resolvedId)) {
                viewModel.findNavController().navigate(event.directions, defaultNavOptions())
            } else {
                val message = "Action: ${event.directions.actionId} not found"
                // An unresolved action is only logged at debug level, and the event is dropped.
                Timber.d(message)
            }
        }
        is OpenMenu -> viewModel.findNavController().navigateUp()
    }
}
