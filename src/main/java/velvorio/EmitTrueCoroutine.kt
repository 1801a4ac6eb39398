/*
 * Sends true through the view model's event channel, suspending until emit returns.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioViewModel

suspend fun emitTrue(viewModel: VelvoRioViewModel) {
    viewModel.eventChannel.emit(true)
}
