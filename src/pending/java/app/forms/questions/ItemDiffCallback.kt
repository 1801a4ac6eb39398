/*
 * Compares list items of one type, chosen by itemType, for a list differ. Each branch casts both
 * items to that type, so passing items of another type throws ClassCastException. Most types are
 * matched as the same item by full equality and as having the same contents by id alone; types 3,
 * 6 and 8 depart from that pattern.
 */
package app.forms.questions

import app.assessment.QuestionResultUi
import app.attachments.Attachment
import app.content.ContentItem
import app.core.recycler.BaseMapper
import app.forms.formsmodels.QuestionOption
import app.items.ItemModel
import app.lists.ListItem
import app.questions.Choice
import app.questions.Question
import app.searchable.ListItemUi
import app.selection.SelectionItem
import app.stream.StreamItem
import app.timezone.TimeZoneUi
import app.ui.model.PbisIncentiveUI
import app.ui.model.PbisNoteUI
import app.ui.model.RedeemableRewardUI
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.media.staff.ui.model.StaffMemberUI

// itemType selects the item class that both compared items belong to.
class ItemDiffCallback(val itemType: Int) : BaseMapper() {
    /**
     * Every code other than 0 to 15, negative ones included, falls through to ItemModel equality.
     */
    override fun areItemsTheSame(
        oldItem: Any,
        newItem: Any
    ): Boolean =
        when (itemType) {
            0 -> (oldItem as QuestionOption) == (newItem as QuestionOption)
            1 -> (oldItem as ListItemUi) == (newItem as ListItemUi)
            2 -> (oldItem as NewsUI) == (newItem as NewsUI)
            3 -> (oldItem as ListItem) == (newItem as ListItem)
            4 -> (oldItem as TimeZoneUi) == (newItem as TimeZoneUi)
            5 -> (oldItem as StaffMemberUI) == (newItem as StaffMemberUI)
            // Either matching field is enough: incentives with different ids but the same title
            // count as one item, and full equality then decides whether their contents are the
            // same.
            6 -> (oldItem as PbisIncentiveUI).id == (newItem as PbisIncentiveUI).id || oldItem.title == newItem.title
            7 -> (oldItem as PbisNoteUI) == (newItem as PbisNoteUI)
            // Rewards match when the name or the id matches; for example, rewards with ids 4 and 9
            // that share a name are treated as one item.
            8 -> (oldItem as RedeemableRewardUI).name == (newItem as RedeemableRewardUI).name || oldItem.id == newItem.id
            9 -> (oldItem as QuestionResultUi) == (newItem as QuestionResultUi)
            10 -> (oldItem as Question) == (newItem as Question)
            11 -> (oldItem as Choice) == (newItem as Choice)
            12 -> (oldItem as ContentItem) == (newItem as ContentItem)
            13 -> (oldItem as StreamItem) == (newItem as StreamItem)
            14 -> (oldItem as Attachment) == (newItem as Attachment)
            15 -> (oldItem as SelectionItem) == (newItem as SelectionItem)
            else -> (oldItem as ItemModel) == (newItem as ItemModel)
        }

    /**
     * An id check here makes two items with equal ids count as unchanged even if their other
     * fields differ.
     */
    override fun areContentsTheSame(
        oldItem: Any,
        newItem: Any
    ): Boolean =
        when (itemType) {
            0 -> (oldItem as QuestionOption).id == (newItem as QuestionOption).id
            1 -> (oldItem as ListItemUi).id == (newItem as ListItemUi).id
            2 -> (oldItem as NewsUI).id == (newItem as NewsUI).id
            // Type 3 uses full equality in both checks, so any field change makes a ListItem a
            // different item.
            3 -> (oldItem as ListItem) == (newItem as ListItem)
            4 -> (oldItem as TimeZoneUi).name == (newItem as TimeZoneUi).name
            5 -> (oldItem as StaffMemberUI).id == (newItem as StaffMemberUI).id
            6 -> (oldItem as PbisIncentiveUI) == (newItem as PbisIncentiveUI)
            7 -> (oldItem as PbisNoteUI).id == (newItem as PbisNoteUI).id
            8 -> (oldItem as RedeemableRewardUI) == (newItem as RedeemableRewardUI)
            9 -> (oldItem as QuestionResultUi).id == (newItem as QuestionResultUi).id
            10 -> (oldItem as Question).id == (newItem as Question).id
            11 -> (oldItem as Choice).id == (newItem as Choice).id
            12 -> (oldItem as ContentItem).id == (newItem as ContentItem).id
            13 -> (oldItem as StreamItem).id == (newItem as StreamItem).id
            14 -> (oldItem as Attachment).id == (newItem as Attachment).id
            15 -> (oldItem as SelectionItem).id == (newItem as SelectionItem).id
            else -> (oldItem as ItemModel).id == (newItem as ItemModel).id
        }
}
