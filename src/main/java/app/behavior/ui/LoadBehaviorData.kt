/*
 * Loads the behavior screen's data into the view model's state. It marks the state LOADING, then
 * fetches class rewards and the student overview concurrently. When the overview succeeds, both
 * results are mapped to UI models and written together with SUCCESS in one state assignment. Any
 * other overview result sets ERROR, whatever the rewards fetch returned.
 */
package app.behavior.ui

import app.behavior.domain.LoadSuccess
import app.behavior.domain.RewardsResult
import app.status.EnumCompanion
import kotlinx.coroutines.flow.update
import app.ui.model.PbisIncentiveUI
import app.ui.model.PbisStudentUI
import app.ui.model.RedeemableRewardUI
import com.branelor.pbis.behavior.BehaviorViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun BehaviorViewModel.loadBehaviorData() {
    state.update { it.copy(viewStatus = ViewStatus.LOADING) }
    // coroutineScope makes both fetches child coroutines, so this function returns only after both
    // finish.
    coroutineScope {
        val rewardsAsync = async {
            fetchClassRewardsUseCase((classesRepository.classStateFlow.value.value.id))
        }
        // When the selected student's id is not used, the current profile's id is sent instead.
        val studentOverviewAsync = async {
            // The selected student's id is used only when signed in and present.
            fetchStudentOverviewUseCase(
                (classesRepository.classStateFlow.value.value.id),
                roomsInfoRepository.selectedStudent.value.id
                    .takeIf { authRepository.authState.value.isSignedIn() && it.isNotEmpty() }
                    ?: roomsInfoRepository.currentProfile.value.id
            )
        }
        // Both fetches are awaited before branching, so the rewards fetch completes even when the
        // overview does not succeed.
        val studentOverview = studentOverviewAsync.await()
        val rewardsResult = rewardsAsync.await()
        when (studentOverview) {
            is LoadSuccess -> {
                val studentUI =
                    with(studentOverview.data) {
                        PbisStudentUI(
                            id, answer, imageUrl, "${firstName} $lastName", balance
                        )
                    }
                // A rewards result of any other type yields an empty list, so the screen still
                // shows the student.
                val rewards =
                    when (rewardsResult) {
                        is RewardsResult -> rewardsResult.data.map {
                            // The icon name gets ".png" appended, so "star" becomes "star.png". A
                            // reward is redeemable when the balance covers its points: a balance
                            // of 50 marks a 50-point reward true and a 60-point one false.
                            RedeemableRewardUI(
                                it.id,
                                it.title,
                                it.points,
                                "${it.icon}.png",
                                studentUI.balance >= it.points
                            )
                        }

                        else -> listOf()
                    }
                val studentOverviewIncentiveListUI =
                    studentOverview.data.incentives.map {
                        PbisIncentiveUI(
                            it.id,
                            it.title,
                            it.points,
                            it.type,
                            it.icon,
                            it.createdAt
                        )
                    }

                // Incentives are stored in descending createdAt order. notes and translated keep
                // their previous values because copy leaves them untouched.
                state
                    .value = (
                        state.value.copy(
                            viewStatus = EnumCompanion.SUCCESS,
                            rewardsList = rewards,
                            student = studentUI,
                            incentiveList =
                            studentOverviewIncentiveListUI.sortedWith(
                                compareByDescending { it.createdAt }
                            )
                        )
                    )
            }

            else -> state.update { it.copy(viewStatus = ViewStatus.ERROR) }
        }
    }
}
