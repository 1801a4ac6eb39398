/*
 * Feeds each combined state to the fragment's collector; collectLatest cancels the handling of
 * older values.
 */
package velvorio

import com.branelor.classsectionmenu.VelvoRioFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun observeSelected(fragment: VelvoRioFragment) {
    fragment.viewModel.combinedState.collectLatest(fragment.selectedStateCollector())
}
