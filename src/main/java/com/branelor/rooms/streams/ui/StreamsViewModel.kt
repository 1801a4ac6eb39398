/*
 * View model behind the streams screen. It builds a paged list of stream posts from a data source
 * factory and tracks the selected filter tab, a refreshing flag, badge totals, pending posts and
 * per-post translations. A reload always goes through resetStreams: it raises the refreshing flag
 * and refreshes the pager, and the next list passing through displayStreams lowers the flag again.
 * Lists handed back through submitPosts are re-emitted on a replaying flow. The stream badge is
 * cleared at start, on each auth state and on each current class, but only once classesState holds
 * a SuccessState.
 */
package com.branelor.rooms.streams.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import app.AppRepository

import app.auth.AuthRepository

import app.badges.BadgesNotifier

import app.base.NavigationViewModel

import app.classes.RoomClassesViewModel as ClassesRepository

import mathutils.FlagValue as Event
import common.SuccessState

import brivelio.BriveLioSourceFactory as StreamsDataSourceFactory

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import androidx.paging.Config
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import androidx.work.WorkManager

import model.PendingStream
import streammodels.AnnouncementItem as PendingStreamUI
import model.StreamFilter
import streammodels.StreamItem as StreamUI
import com.branelor.rooms.streams.provider.remote.TranslatedStreamPostResponseDTO

import app.paging.Listing

import streammapper.StreamRepository

import app.rooms.RoomsInfoRepository

import td.AnnouncementsSeenCoroutine
import user.User

class StreamsViewModel(
    authRepository: AuthRepository,
    private val streamsDataSourceFactory: StreamsDataSourceFactory,
    val classesRepository: ClassesRepository,
    private val streamRepository: StreamRepository,
    private val badgesNotifier: BadgesNotifier,
    val appRepository: AppRepository,
    workManager: WorkManager,
    roomsInfoRepository: RoomsInfoRepository,
) : NavigationViewModel() {

    /**
     * Index into filterTypes, 0 to 2; the fragment reads it to restore the selected tab.
     */
    var currentTabIndex = 0

    val workManager: WorkManager = workManager

    /**
     * Read once at construction, so a later change to the preference is not seen by this instance.
     */
    val roomsOnly = appRepository.preferences.sharedPreferences.getBoolean("rooms_only", false)
    val authState = appRepository.authState

    /**
     * Replays the last list, so the screen shown again (back from a post) gets the list it had.
     */
    private val _submittedStreams = MutableSharedFlow<PagedList<StreamUI>>(replay = 1)
    val submittedStreams = _submittedStreams.asSharedFlow()

    /**
     * Androidx Config takes page size 20, prefetch distance 20, no placeholders and an initial
     * load of 60. The lambdas look up the current source each time they run and do nothing while
     * the factory has not created one.
     */
    @Suppress("UNCHECKED_CAST")
    private val streamsPager = Listing(
        LivePagedListBuilder(streamsDataSourceFactory as DataSource.Factory<String, StreamUI>, Config(20, 20, false, 60)).build(),
        streamsDataSourceFactory.sourceLiveData.switchMap { it.networkState },
        streamsDataSourceFactory.sourceLiveData.switchMap { it.initialLoadState },
        { streamsDataSourceFactory.sourceLiveData.value?.invalidate() },
        { streamsDataSourceFactory.sourceLiveData.value?.retry?.invoke() },
        { streamsDataSourceFactory.sourceLiveData.value?.clear() },
    )

    private val _badges = MediatorLiveData<Int>()
    val badges: LiveData<Int> = _badges

    /**
     * Cleared on every reset, so pending posts never outlive a reload.
     */
    val pendingStreams: HashSet<PendingStream> = hashSetOf()

    init {
        // Does nothing until classesState holds a SuccessState.
        clearStreamBadge()
        // The badge value is the sum over all badges; totals 2 and 3 give 5.
        _badges.addSource(badgesNotifier.badges.asLiveData()) { _badges.value = it.sumOf { badge -> badge.total } }
        viewModelScope.launch {
            authState.collect { clearStreamBadge() }
        }
        // Announcements shown on screen are reported as seen, a batch every 3 seconds.
        viewModelScope.launch { AnnouncementsSeenCoroutine(this, this@StreamsViewModel) }
    }

    private val _refreshingState = MutableStateFlow(false)
    val refreshingState: StateFlow<Boolean> = _refreshingState

    /**
     * LiveData map runs only while observed, so the flag is lowered only if the fragment is
     * watching when the list arrives.
     */
    val displayStreams = streamsPager.pagedList.map { streams ->
        _refreshingState.value = false
        streams
    }

    val loadState = streamsPager.refreshState

    private val _unreadPosts = MutableLiveData(0)
    val unreadPosts: LiveData<Int> = _unreadPosts

    val filterTypes = arrayOf(StreamFilter.ALL_POSTS, StreamFilter.ANNOUNCEMENTS, StreamFilter.CLASSWORK)
    /**
     * Starts at ALL_POSTS because currentTabIndex is still 0 during construction.
     */
    private val selectedFilterLiveData =
        MutableLiveData(filterTypes[currentTabIndex])
    val selectedFilter = selectedFilterLiveData as LiveData<StreamFilter>

    /**
     * Only the name is used. The other two flows re-emit it, and combine emits nothing until all
     * three have a value, so the title stays "" until then.
     */
    val headerTitle = combine(
        roomsInfoRepository.info,
        roomsInfoRepository.name,
        classesRepository.classesState,
    ) { _, name, _ -> name }.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * A null classesState is skipped, and every other value is wrapped in a fresh Event.
     */
    val resetStreamsState = classesRepository.classesState
        .filterNotNull()
        .map { Event(it) }
        .asLiveData()

    /**
     * Flows through only while the LiveData is observed, clearing the badge for each class.
     */
    val currentClass = classesRepository.classStateFlow
        .onEach { clearStreamBadge() }
        .asLiveData()

    val sessionState = authRepository.sessionState

    // Only one pending stream is kept per id
    fun addPendingStream(
        pendingStreamId: Int,
        streamUI: StreamUI,
    ) {
        // Items that are not PendingStreamUI are ignored. With id 7 already present, a second item
        // with id 7 is dropped.
        if (streamUI is PendingStreamUI && pendingStreams.all { it.id != pendingStreamId }) {
            pendingStreams.add(
                PendingStream(
                    pendingStreamId,
                    streamUI,
                ),
            )
        }
    }

    fun resetStreams() {
        // Set before the refresh so the spinner shows until the reloaded list reaches
        // displayStreams.
        _refreshingState.value = true
        streamsPager.refresh.invoke()
        pendingStreams.clear()
    }

    fun clearStreamBadge() {
        // Returns without clearing unless classesState is a SuccessState, whose data it expects to
        // be a User.
        val role = (((classesRepository.classesState.value as? SuccessState<*>) ?: return).data as User).role
        badgesNotifier.clearBadge(role, "stream", viewModelScope)
    }

    fun submitPosts(list: PagedList<StreamUI>, pendingIndex: Int) {
        // Every branch emits the same list; only the middle one also zeroes unreadPosts. With 45
        // items on tab 0 and NO_POSITION the count resets; with 15 items it is left as it is.
        if (list.size <= 20) {
            viewModelScope.launch {
                _submittedStreams.emit(list)
            }
        } else if (currentTabIndex == 0 && pendingIndex == RecyclerView.NO_POSITION) {
            viewModelScope.launch {
                _unreadPosts.value = 0
                _submittedStreams.emit(list)
            }
        } else {
            viewModelScope.launch {
                _submittedStreams.emit(list)
            }
        }
    }

    /** A filter tab: the stream is loaded again with that tab's posts. */
    fun selectFilter(index: Int) {
        if (index == currentTabIndex) return
        currentTabIndex = index
        selectedFilterLiveData.value = filterTypes[index]
        // Set before resetStreams so the reloaded source fetches this filter's posts.
        streamsDataSourceFactory.listType = filterTypes[index]
        resetStreams()
    }

    /** The posts shown translated, by stream id. */
    val translations = MutableLiveData<Map<String, TranslatedStreamPostResponseDTO>>(emptyMap())

    /** Shows [streamUI] in the device's language, or back in the original when it is shown translated. */
    fun translatePost(streamUI: StreamUI) {
        val current = translations.value.orEmpty()
        // A second tap on a translated post removes its entry and shows the original again,
        // without a request.
        if (streamUI.streamId in current) {
            translations.value = current - streamUI.streamId
            return
        }
        viewModelScope.launch {
            // A null result leaves the post untranslated.
            streamRepository.translatePost(streamUI.streamId, java.util.Locale.getDefault().language)?.let {
                // Re-reads the map after the request, so translations changed meanwhile are kept.
                translations.value = translations.value.orEmpty() + (streamUI.streamId to it)
            }
        }
    }

    /**
     * Fire-and-forget; the click gives no result back to the screen.
     */
    fun handleStreamClick(streamUI: StreamUI) {
        viewModelScope.launch {
            streamRepository.markAsRead(streamUI)
        }
    }
}
