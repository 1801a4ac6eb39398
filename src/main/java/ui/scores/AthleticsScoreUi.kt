package ui.scores

/** An athletics result as its row shows it. */
data class AthleticsScoreUi(
    val id: Long,
    val studentId: String,
    val studentName: String,
    val className: String,
    val eventName: String,
    val score: String,
    val unit: String,
    val rank: String,
    val grade: String,
    val recordedAt: String,
    val remark: String,
    val photoUrl: String,
    val teacherName: String,
    val status: String,
    val isPassed: Boolean,
    val isRecord: Boolean,
    val details: List<AthleticsScoreItemUi>
)

/** One detail line of a result; highlighted ones stand out. */
data class AthleticsScoreItemUi(val name: String, val value: String, val isHighlighted: Boolean)
