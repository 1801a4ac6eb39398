/*
 * Maps each emitted list through the view model's mapper before passing it to the delegate
 * collector. The fixed index chooses the branch: 0 maps the whole list, and any other value keeps
 * only Payload entries whose enabled is true.
 */
package app.settings.callbacks

import com.branelor.media.settings.ui.SettingsViewModel
import items.Payload
import kotlinx.coroutines.flow.FlowCollector

class SettingsListMappingCollector(
    private val delegate: FlowCollector<Any?>,
    private val viewModel: SettingsViewModel,
    private val index: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val settingsList = value as List<Any>
                delegate.emit(viewModel.mapper.mapItems(settingsList))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val payload = value as List<Payload>
                // For example, three payloads with one disabled send two entries to the mapper.
                val enabledPayload = payload.filter { it.enabled }
                delegate.emit(viewModel.mapper.mapItems(enabledPayload))
            }
        }
    }
}
