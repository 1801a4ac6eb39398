/*
 * Display model of one incentive; createdAt is kept as a plain string.
 */
package app.ui.model

data class PbisIncentiveUI(
    val id: String,
    val title: String,
    val value: Int,
    val type: String,
    val icon: String,
    val createdAt: String,
)
