package app.behavior.ui

import app.behavior.domain.LoadSuccess
import app.behavior.domain.RewardsResult
import app.chat.AppFactory
import app.status.EnumCompanion
import app.ui.model.PbisIncentiveUI
import app.ui.model.PbisStudentUI
import app.ui.model.RedeemableRewardUI
import app.util.formatPoints
import com.branelor.pbis.behavior.BehaviorViewModel
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun BehaviorViewModel.loadData() {
    // Starting from a fresh ViewState clears the previous lists and student and turns translation
    // off while loading.
    viewState.emit(ViewState(viewStatus = AppFactory.LOADING))
    coroutineScope {
        // Both fetches start before either is awaited, so they run concurrently; a failure in one
        // cancels the other.
        val rewardsAsync = async {
            fetchClassRewardsUseCase((classesRepository.selectedClass.value.data.id))
        }
        val studentOverviewAsync = async {
            // The selected student's id is used only when signed in and present.
            fetchStudentOverviewUseCase(
                (classesRepository.selectedClass.value.data.id),
                roomsInfoRepository.selectedStudent.value.id
                    .takeIf { authRepository.authState.value.isSignedIn() }
                    ?: roomsInfoRepository.currentProfile.value.id
            )
        }
        val studentOverview = studentOverviewAsync.await()
        val rewardsResult = rewardsAsync.await()
        // Any result other than LoadSuccess leaves the state at loading.
        when (studentOverview) {
            is LoadSuccess -> {
                val studentUI =
                    with(studentOverview.data) {
                        PbisStudentUI(
                            imageUrl, id, answer, "${firstName} $lastName", balance
                        )
                    }
                val rewards =
                    when (rewardsResult) {
                        is RewardsResult -> rewardsResult.data.map {
                            RedeemableRewardUI(
                                it.points.formatPoints(),
                                it.id,
                                it.title,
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

                // Copying the current value keeps notes and translated as they are at this point.
                viewState
                    .l(
                        viewState.value.copy(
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

            else -> Unit
        }
    }
}
