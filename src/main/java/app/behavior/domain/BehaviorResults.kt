package app.behavior.domain

/** A student's behaviour overview: who (user [id], person id [answer], picture), points balance and incentives. */
data class StudentOverview(
    val imageUrl: String,
    val id: String,
    val answer: String,
    val firstName: String,
    val lastName: String,
    val balance: Int,
    val incentives: List<Incentive>,
)

data class Incentive(val id: String, val title: String, val points: Int, val type: String, val icon: String, val createdAt: String)

data class Reward(val points: Int, val id: String, val title: String, val icon: String)

/** The result of loading a behaviour screen's data. */
sealed interface BehaviorResult

/** The student overview loaded. */
data class LoadSuccess(val data: StudentOverview) : BehaviorResult

/** The class's rewards loaded. */
data class RewardsResult(val data: List<Reward>) : BehaviorResult

/** The service refused or could not be reached ([code] -1). */
data class LoadFailure(val code: Int, val message: String?) : BehaviorResult
