/*
 * Holds the home screen state. The selected school's id comes from the sections repository into
 * organizationState. getHomeData posts that id as a string into _organization. switchedItems
 * reacts by fetching the feed, emitting Loading and then the result, and it also sets isLoading,
 * isError, homeData and whatHappenedTodayState. The fetch runs only while something observes
 * switchedItems.
 */
package com.branelor.app.home.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import app.base.NavigationViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import app.cloud.mapping.CloudDataMapperSource

import javax.inject.Inject

import kotlinx.coroutines.flow.map

import app.notifications.NotificationsRepository

import app.sections.SectionsRepository

import app.application.ApplicationRepository as SchoolAppRepository

@HiltViewModel
class HomeViewModel @Inject constructor(
    val homeFeedRepository: CloudDataMapperSource,
    val organizationRepository: SectionsRepository,
    val notificationsRepository: NotificationsRepository,
    val branelorSchoolAppRepository: SchoolAppRepository,
) : NavigationViewModel() {

    /**
     * asLiveData collects the selectedSchool flow only while this LiveData has an active observer.
     */
    val organizationState: LiveData<Long> =
        organizationRepository.selectedSchool.map { it.schoolId }.asLiveData()

    // HOME FEED
    private val _homeFeed: MutableLiveData<HomeFeed?> = MutableLiveData()

    val homeData: LiveData<HomeFeed?> = _homeFeed

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isError: MutableLiveData<Boolean> = MutableLiveData()
    val isError: LiveData<Boolean> = _isError

    private val _organization: MutableLiveData<String> = MutableLiveData<String>()
    private val whatHappenedToday: MutableLiveData<Tweet?> = MutableLiveData()
    val whatHappenedTodayState: LiveData<Tweet?> = whatHappenedToday

    /**
     * Each new string replaces the previous builder as the source, so observers see only the
     * latest school's load.
     */
    val switchedItems = _organization.switchMap {
        liveData {
            emit(Fetched.Loading())
            _isLoading.value = true
            val fetched = homeFeedRepository.collect(Unit).mapToLiveData()
            // The result also fills the screen's state.
            _isLoading.value = false
            // True only for an Error result, so Success and any other result clear a previous
            // error flag.
            _isError.value = fetched is Fetched.Error
            // On a failed fetch, homeData and the tweet keep their earlier values.
            if (fetched is Fetched.Success) {
                _homeFeed.value = fetched.data
                whatHappenedToday.value = fetched.data.tweet
            }
            emit(fetched)
        }
    }

    fun getHomeData(schoolId: Long) {
        // postValue works from any thread, and when several posts land before the main thread
        // handles them, only the last id is delivered.
        _organization.postValue(schoolId.toString())
    }
}
