package app.selection.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.SelectionItem
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mathutils.BooleanUtils
import mathutils.FlagValue

class SelectionViewModel : ViewModel() {

    private var selectionEnabled = false

    fun updateSelection(selectedItems: List<SelectionItem>) {
        _selectedList.value = selectedItems
        // Captures multiSelectEnabled at update time; while it is true, toggleItem changes
        // nothing.
        selectionEnabled = BooleanUtils.orFalse(_multiSelectEnabled.value.takeIf { it })
    }

    /**
     * With contains true, adding replaces the whole list; with includeOthers true, removal skips
     * the last remaining item.
     */
    fun toggleItem(contains: Boolean, includeOthers: Boolean, item: SelectionItem) {
        if (!selectionEnabled) {
            val temp = selectableItems.value
            temp?.let {
                if (item !in it) {
                    if (contains) {
                        it.clear()
                    }
                    it.add(item)
                } else if (item in it && (!includeOthers || includeOthers && !BooleanUtils.hasSingleItem(it))) {
                    it.remove(item)
                }
                // The same list instance is set again so observers hear about the in-place change.
                _selectableItems.value = temp
            }
        }
    }

    private val _selectableItems: MutableLiveData<MutableList<SelectionItem>> = MutableLiveData(mutableListOf())
    val selectableItems: LiveData<MutableList<SelectionItem>>
        get() = _selectableItems

    private val _notifications: MutableLiveData<Boolean> = MutableLiveData()
    val notifications: LiveData<Boolean>
        get() = _notifications

    private val _multiSelectEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val multiSelectEnabled: MutableStateFlow<Boolean>
        get() = _multiSelectEnabled

    /**
     * The initial Pair(0, 0) has no title id, so no dialog is shown for it.
     */
    private val _messagePair: MutableStateFlow<FlagValue<Pair<Int, Int>?>> = MutableStateFlow(
        FlagValue(Pair(0, 0), false)
    )
    val messagePairFlow: MutableStateFlow<FlagValue<Pair<Int, Int>?>>
        get() = _messagePair

    private val _allSelected: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _selectionSummary: MutableLiveData<String> = MutableLiveData()
    val selectionSummary: LiveData<String>
        get() = _selectionSummary

    private val _selectedList: MutableLiveData<List<SelectionItem>?> = MutableLiveData()
    val selectedList: LiveData<List<SelectionItem>?>
        get() = _selectedList

    /** Single selection (radio rows): the sheet's "single_selection" argument. */
    val notificationsState: MutableLiveData<Boolean>
        get() = _notifications

    /** The items ticked so far. */
    val selectableItemsState: MutableLiveData<MutableList<SelectionItem>>
        get() = _selectableItems

    /** The "at least one" rule: the last ticked item cannot be unticked. */
    val selectionSummaryState: MutableLiveData<Boolean> = MutableLiveData(false)

    /** Whether confirming saves the selection (the sheet waits for the save to end). */
    val isSavingState: LiveData<Boolean> = _multiSelectEnabled.asLiveData()

    suspend fun emitBoolean(value: Boolean) = EmitBooleanCoroutine(this, value).invoke()

    private val confirmed = MutableSharedFlow<List<SelectionItem>>()

    /** The selection, each time it is confirmed. */
    val selectedItems: Flow<List<SelectionItem>> = confirmed

    /** A row was tapped: it is ticked or unticked under the sheet's rules. */
    fun onItemClicked(item: SelectionItem) {
        toggleItem(_notifications.value == true, selectionSummaryState.value == true, item)
    }

    /**
     * Confirms the ticked items. A saving sheet with nothing ticked first asks whether to save
     * nothing (no notifications at all).
     */
    fun confirmSelection() {
        val selected = _selectableItems.value.orEmpty().toList()
        viewModelScope.launch {
            if (selected.isEmpty() && _multiSelectEnabled.value) {
                EmitNotificationOptionCoroutine(this@SelectionViewModel).invoke()
            } else {
                _selectedList.value = selected
                confirmed.emit(selected)
            }
        }
    }
}
