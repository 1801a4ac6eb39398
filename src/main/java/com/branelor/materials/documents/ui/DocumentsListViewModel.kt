/*
 * Keeps the state of the documents screen: the folder on display, the stack of folders opened
 * below the root, the loading and view-state flags, and a title. loadDocuments fetches the root
 * and empties the stack. openFolder fetches a child and pushes it. navigateUp moves back one
 * level, reloads the root from a first-level folder, and leaves the screen when already at the
 * root. searchDocuments swaps the current folder's documents for search results. Mutable flows
 * stay private and are exposed to the fragment as read-only StateFlow or LiveData.
 */
package com.branelor.materials.documents.ui

import app.documents.Success
import app.prefs.SearchDirectoryUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import bo.GetDirectoryUseCase
import com.branelor.core.ui.ViewState
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.wmrhsd.R
import app.sections.model.CategoryItem
import app.sections.model.SchoolEntity
import app.classes.RoomClassesViewModel
import app.sections.SectionsRepository
import mappers.DocumentMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.rooms.RoomsInfoRepository
import javax.inject.Inject
import mathutils.FlagValue
import app.prefs.SharedPreferencesManager
import mathutils.isListEmpty
import mathutils.isValid
import app.base.NavigationViewModel
import models.DocumentItem

class DocumentsListViewModel @Inject constructor(
    classesRepository: RoomClassesViewModel,
    private val getDirectory: GetDirectoryUseCase,
    private val searchDirectory: SearchDirectoryUseCase,
    organizationRepository: SectionsRepository,
    private val mapper: DocumentMapper,
    roomsInfoRepository: RoomsInfoRepository,
    val preferences: SharedPreferencesManager
) : NavigationViewModel() {

    /**
     * Set only after a root load succeeds; from then on, loadDocuments calls without isRefresh do
     * nothing.
     */
    var hasLoaded: Boolean = false

    /**
     * filterNotNull with a default start value means these flows never hold null.
     */
    val category: StateFlow<SchoolEntity> = organizationRepository.category
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Eagerly, SchoolEntity())
    val categoryItem: StateFlow<CategoryItem> = organizationRepository.categoryItem
        .filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Eagerly, CategoryItem())
    /**
     * Holds the opened folders with the current one last; the root itself is never pushed, so at
     * the root the stack is empty.
     */
    private val folderStack: MutableStateFlow<List<DocumentFolder>> = MutableStateFlow(listOf())
    val folderStackReadOnly: StateFlow<List<DocumentFolder>> = folderStack
    private val loadingFlow = MutableStateFlow(false)
    val loadingFlowReadOnly: StateFlow<Boolean> = loadingFlow
    private val currentFolderFlow = MutableStateFlow(DocumentFolder())
    val currentFolder: LiveData<DocumentFolder> = currentFolderFlow.asLiveData().distinctUntilChanged()
    private val pendingFolderIdFlow = MutableStateFlow(-1L)
    // -1 means that no folder is waiting to be opened; each id is handed on once, so a view
    // created later does not open it again
    val pendingFolderId: LiveData<FlagValue<Long>> = pendingFolderIdFlow.filter { it != -1L }
        .asLiveData()
        .distinctUntilChanged()
        .map { FlagValue(it) }
    /**
     * Uses the class name when it is not empty, otherwise the room name; the subtitle is combined
     * but ignored.
     */
    val title: StateFlow<String> = combine(
        roomsInfoRepository.roomName,
        roomsInfoRepository.roomSubtitle,
        classesRepository.className
    ) { roomName, _, className ->
        className.ifEmpty { roomName }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, "")
    val viewStateFlow = MutableStateFlow(FlagValue(ViewState(messageRes = R.string.loading_progress), false))
    val viewState = viewStateFlow.asLiveData()

    init {
        // The root starts loading as soon as the view model is created.
        loadDocuments()
    }

    fun loadDocuments(
        showLoadingSpinner: Boolean = true,
        isRefresh: Boolean = false,
        resetRefreshingState: Boolean = false,
    ) {
        viewModelScope.launch {
            // Clears a leftover loading flag first, so the guard below cannot skip this call
            // because of it.
            if (resetRefreshingState) loadingFlow.emit(false)
            // Skips the call while a load is running, or after a successful load unless this is a
            // refresh. For example, a second plain loadDocuments() after init returns here, but a
            // swipe refresh reloads.
            if (loadingFlow.value || (hasLoaded && !isRefresh)) {
                return@launch
            }

            loadingFlow.emit(true)
            setViewState(isLoading = showLoadingSpinner)

            // On failure the stack, the folder and hasLoaded stay unchanged, so a later call tries
            // again.
            getDirectory().onSuccess { directory ->
                folderStack.emit(listOf())
                currentFolderFlow.emit(directory)
                hasLoaded = true
            }

            // Both flags are reset whether or not the fetch succeeded.
            loadingFlow.emit(false)
            setViewState(isLoading = false)
        }
    }

    fun navigateUp() {
        val stack = folderStack.value
        if (!stack.isListEmpty()) {
            // With stack [A, B], the parent A is shown and the stack becomes [A]. With [A],
            // getOrNull(-1) is null and the root is reloaded.
            stack.getOrNull(stack.lastIndex - 1)?.let {
                navigateToFolder(it)
            } ?: loadDocuments(isRefresh = true) // a first-level folder's parent is the root
        } else {
            goBack()
        }
    }

    fun navigateToFolder(folder: DocumentFolder) {
        viewModelScope.launch {
            // Removes only the top entry, so when called from navigateUp the new top is the folder
            // about to be shown.
            folderStack.emit(folderStack.value.dropLast(1))
            currentFolderFlow.emit(folder)
        }
    }

    /**
     * A valid id is fetched and pushed. -1 means go up, 0 (the root's) loads the root again. Any
     * other id is ignored.
     */
    fun openFolder(folderId: Long) {
        if (folderId.isValid()) {
            viewModelScope.launch {
                setViewState()
                // On failure nothing is pushed and the current folder stays as it was; only the
                // spinner is cleared.
                getDirectory(folderId).onSuccess { folder ->
                    folderStack.emit(addFolder(folderStack.value, folder))
                    currentFolderFlow.emit(folder)
                }
                setViewState(isLoading = false)
            }
        } else if (folderId == -1L) {
            navigateUp()
        } else if (folderId == 0L) {
            loadDocuments(isRefresh = true)
        }
    }

    /**
     * Shows what a search of the current folder finds in place of its listing; nothing found
     * shows the not-found message.
     */
    suspend fun searchDocuments(query: String) {
        setViewState()
        val folder = currentFolderFlow.value
        // The search runs within the current folder's id, and a search just applied keeps that id,
        // so repeated queries stay in the same folder.
        val result = searchDirectory(folder.folderId.toString(), query)
        if (result is Success) {
            // Folders come first, then files, all mapped into DocumentItems that keep the
            // isDirectory flag.
            val found = (result.directory.folders + result.directory.files).map { file ->
                DocumentItem(file.id, file.name, file.url, file.fileExtension, file.size, isDirectory = file.isDirectory)
            }
            // A copy with only its documents replaced, so the folder id and stack stay as they
            // were.
            currentFolderFlow.emit(folder.copy(documents = found))
            setViewState(isLoading = false, shouldShowNotFound = found.isEmpty(), messageRes = R.string.no_documents_error)
        } else {
            // Any result that is not Success is shown as the same not-found message.
            setViewState(isLoading = false, shouldShowNotFound = true, messageRes = R.string.no_documents_error)
        }
    }

    /** Leaves the documents screen (the fragment navigates up on OpenMenu). */
    fun goBack() = openMenu()

    suspend fun updatePendingFolderId(folderId: Long) {
        // An id equal to the stored one is not emitted again, so the same folder is not opened
        // twice.
        if (pendingFolderIdFlow.value != folderId) {
            pendingFolderIdFlow.emit(folderId)
        }
    }

    suspend fun setViewState(
        isLoading: Boolean = true,
        shouldShowNotFound: Boolean = false,
        messageRes: Int = R.string.loading_progress,
        message: Int = messageRes,
        isError: Boolean = false,
    ) {
        // The view state uses message, which defaults to messageRes, so passing only messageRes is
        // enough.
        viewStateFlow.emit(
            FlagValue(
                ViewState(isLoading = isLoading, messageRes = message, shouldShowNotFound = shouldShowNotFound, isError = isError),
                false
            )
        )
    }

    /**
     * Pushes a folder only if no entry has its id: with [A(1)], folder 1 leaves the stack as it
     * is, and folder 2 gives [A, 2].
     */
    private fun addFolder(
        folderStack: List<DocumentFolder>,
        folder: DocumentFolder
    ): List<DocumentFolder> {
        val existing = folderStack.firstOrNull { item ->
            item.folderId == folder.folderId
        }
        return if (existing == null) folderStack + folder else folderStack
    }
}
