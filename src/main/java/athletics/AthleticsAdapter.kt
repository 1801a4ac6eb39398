/*
 * Shows paged athletics scores as rows of three text views: a title from event and student, a
 * result from score, unit and rank, and a details list. The paging adapter's diffing matches rows
 * by id and redraws a row when any of its fields differs.
 */
package athletics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.branelor.media.athletics.ui.AthleticsViewModel
import com.branelor.wmrhsd.R
import ui.scores.AthleticsScoreUi

/** Rows of athletics results: event, athlete and score, with the result's details. */
class AthleticsAdapter(private val viewModel: AthleticsViewModel) :
    PagingDataAdapter<AthleticsScoreUi, AthleticsAdapter.ScoreViewHolder>(DIFF_CALLBACK) {

    /** The list showing these rows. */
    var recyclerView: RecyclerView? = null

    class ScoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_score_title)
        val result: TextView = view.findViewById(R.id.tv_score_result)
        val details: TextView = view.findViewById(R.id.tv_score_details)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ScoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.athletics_score_item, parent, false))

    override fun onBindViewHolder(holder: ScoreViewHolder, position: Int) {
        // A null item is a placeholder that has not loaded yet, and the row is left as it was.
        val score = getItem(position) ?: return
        // Empty parts are dropped before joining, so event "100m" with no student name gives
        // "100m" with no dangling separator.
        holder.title.text = listOf(score.eventName, score.studentName).filter { it.isNotEmpty() }.joinToString(" · ")
        // The trim removes the space left by an empty unit, so score 12 with unit "" and rank
        // "2nd" gives "12 · 2nd".
        holder.result.text = listOf("${score.score} ${score.unit}".trim(), score.rank).filter { it.isNotEmpty() }.joinToString(" · ")
        // Each detail becomes a "name: value" line, starred when highlighted.
        holder.details.text = score.details.joinToString("\n") { (if (it.isHighlighted) "★ " else "") + "${it.name}: ${it.value}" }
        holder.details.visibility = if (score.details.isEmpty()) View.GONE else View.VISIBLE
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AthleticsScoreUi>() {
            override fun areItemsTheSame(oldItem: AthleticsScoreUi, newItem: AthleticsScoreUi) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: AthleticsScoreUi, newItem: AthleticsScoreUi) = oldItem == newItem
        }
    }
}
