package app.base

import com.branelor.core.ui.BaseFragmentVM
import mathutils.BooleanUtils

suspend fun handleEvent(
    viewModel: BaseFragmentVM,
    event: NavigationEvent,
) {
    when (event) {
        is NavigateTo -> {
            val currentDestination = ms.a0_2.p(viewModel).f()

            // A null current destination, or no matching action, leaves this null before orDefault
            // resolves it.
            val destinationId = currentDestination?.m(event.directions.a())?.a

            val resolvedId = BooleanUtils.orDefault(destinationId)

            // Navigates only when the action id resolves to a valid destination; otherwise it logs
            // the action as not found and stays put.
            if (BooleanUtils.isValid(resolvedId)) {
                ms.a0_2.p(viewModel).o(event.directions, com.bumptech.glide.c_2.a())
            } else {
                val message = "Action: ${event.directions.a()} not found"
                val args = arrayOf<Any>()
                xt.c_2.a.k(message, null, arrayOf<Any>(arrayOf<Any>(args)))
            }
        }
        is OpenMenu -> ms.a0_2.p(viewModel).p()
    }
}
