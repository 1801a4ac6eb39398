/*
 * Writes a value into the view model's multiSelectEnabled flow.
 */
package app.selection.ui

internal class EmitBooleanCoroutine(private val viewModel: SelectionViewModel, private val boolean: Boolean) {
    suspend operator fun invoke() {
        // isSavingState in SelectionViewModel is derived from this flow.
        viewModel.multiSelectEnabled.emit(boolean)
    }
}
