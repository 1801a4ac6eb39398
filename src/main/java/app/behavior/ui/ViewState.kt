/*
 * Holds the behavior screen's immutable state. Every field defaults to empty, null or false with
 * an IDLE status, and updates replace the whole object through copy.
 */
package app.behavior.ui

import app.status.EnumCompanion
import app.ui.model.PbisIncentiveUI
import app.ui.model.PbisNoteUI
import app.ui.model.PbisStudentUI
import app.ui.model.RedeemableRewardUI

data class ViewState(
    val viewStatus: ViewStatus = EnumCompanion.IDLE,
    val rewardsList: List<RedeemableRewardUI> = emptyList(),
    val student: PbisStudentUI? = null,
    val notes: List<PbisNoteUI> = emptyList(),
    val incentiveList: List<PbisIncentiveUI> = emptyList(),
    val translated: Boolean = false
)
