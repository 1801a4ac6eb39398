// Lines cut from MultiActionClickListener.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import com.google.android.material.radiobutton.MaterialRadioButton
import rooms.RoomState
import app.behavior.ui.NotesAdapter
import app.behavior.ui.NoteViewHolder
import app.events.ui.EventsAdapter
import app.events.ui.EventViewHolder
import app.forms.questions.RadioQuestionHolder
import app.forms.questions.SingleSelectQuestionViewHolder
import app.nav.NoteActionLambda
import app.ui.model.PbisNoteUI
import formsmodels.Question
import formsmodels.QuestionItem
import formsmodels.QuestionOption
import velvorio.WardViewHolder
import velvorio.WardsAdapter
import wards.WardItem
import athletics.ScoreSectionAdapter
import athletics.ScoreViewHolder
import athleticscores.AthleticScore
import eventmodels.EventItem
                    val ids: MutableList<Int> = ArrayList()
                    viewModel.threadFilter.value = ThreadViewState.NewThread
            /**
             * Kind 2 switches the selected ward; tapping the row that is already selected does
             * nothing.
             */
            2 -> {
                val adapter = first as WardsAdapter
                val holder = second as WardViewHolder
                val ward = third as WardItem
                if (adapter.selectedPosition != holder.adapterPosition) {
                    val wardId = ward.wardId
                    val viewModel = adapter.viewModel
                    // Records the ward as the selected class and clears the room state and class
                    // list before they are reloaded.
                    viewModel.selectedClassId = wardId
                    viewModel.updateRoomsState(RoomState())
                    viewModel.updateClasses(emptyList())
                    // Uses the repository's cached classes for this ward, or an empty list on a
                    // cache miss, as input to the loads below.
                    val classes = viewModel.classesRepository.classCache[wardId] ?: emptyList()
                    viewModel.viewModelScope.launch {
                        viewModel.combineWards(classes)
                    viewModel.viewModelScope.launch {
                        viewModel.loadWards(classes)
                    }
                    viewModel.viewModelScope.launch {
                        viewModel.readDismissal.emit(true)
                    }
                    // Unselects the previously highlighted row if there is one, highlights the
                    // tapped row, and notifies only those two positions; for example, moving from
                    // row 2 to row 5 rebinds rows 2 and 5.
                    val position = holder.adapterPosition
                    val previous = adapter.selectedPosition
                    if (previous >= 0) {
                        val oldItem = adapter.getItem(previous) as WardItem?
                        if (oldItem != null) {
                            oldItem.isSelected = false
                            adapter.notifyItemChanged(previous)
                    }
                    val newItem = adapter.getItem(position) as WardItem?
                    if (newItem != null) {
                        newItem.isSelected = true
                        adapter.notifyItemChanged(position)
                    }
            // Kind 3 toggles a score's expanded flag and redraws its row. Expanded shows the
            // details, lets the description use unlimited lines and turns the arrow to 180 degrees
            // over 300 ms. Collapsed hides the details, caps the description at 2 lines and turns
            // the arrow back to 0.
            3 -> {
                val s = first as ScoreSectionAdapter
                val ai = second as AthleticScore
                val holder = third as ScoreViewHolder
                val recyclerView = s.recyclerView
                if (recyclerView != null) {
                    // The transition starts only when the adapter has a RecyclerView; passing a
                    // null transition makes the framework use its default one.
                    androidx.transition.TransitionManager.beginDelayedTransition(recyclerView, null)
                ai.expanded = !ai.expanded
                val expanded = ai.expanded
                holder.binding.details.visibility = if (expanded) View.VISIBLE else View.GONE
                holder.binding.description.maxLines = if (expanded) Integer.MAX_VALUE else 2
                // Rotation targets absolute angles, so repeated taps alternate between 0 and 180
                // degrees rather than adding up.
                holder.binding.arrow
                    .animate()
                    .rotation(if (expanded) 180f else 0f)
                    .setDuration(300)
                    .start()
            // Kind 4 does the same for an event, but also caps the title at 2 lines when collapsed
            // and starts the transition without a null check.
            4 -> {
                val eventsAdapter = first as EventsAdapter
                val item = second as EventItem
                val holder = third as EventViewHolder
                val recyclerView = eventsAdapter.recyclerView
                TransitionManager.beginDelayedTransition(recyclerView)
                item.expanded = !item.expanded
                val expanded = item.expanded
                holder.binding.title.maxLines = if (expanded) Integer.MAX_VALUE else 2
                holder.binding.description.maxLines = if (expanded) Integer.MAX_VALUE else 2
                holder.binding.details.visibility = if (expanded) View.VISIBLE else View.GONE
                holder.binding.arrow
                    .animate()
                    .rotation(if (expanded) 180f else 0f)
                    .setDuration(300)
                    .start()
            }
                }
            }
                        }
                    }
                }
            }
            /**
             * Kind 7 handles a radio option whose label is copied into the question's text input.
             */
            7 -> {
                val question = first as QuestionItem
                val option = second as QuestionOption
                val holder = third as RadioQuestionHolder
                val materialRadioButton = v as MaterialRadioButton
                // All options are unselected first, and only the tapped option's flag is set again
                // below.
                for (o in question.options) {
                    o.isSelected = false
                }
                val binding = holder.binding
                val text = binding.input.text.toString()
                // Tapping the option whose label is already in the input, while it is checked,
                // clears both the input and the group's check.
                val isSame = option.label == text
                if (isSame && materialRadioButton.isChecked) {
                    binding.input.setText("")
                    binding.radioGroup.clearCheck()
                } else {
                    binding.input.setText(option.label)
                    // Choosing any other option hides otherContainer if it is visible and removes
                    // answerContainer's background.
                    val otherContainer = binding.otherContainer
                    if (otherContainer.visibility == View.VISIBLE) {
                        otherContainer.visibility = View.GONE
                        binding.answerContainer.background = null
                    }
                }
                option.isSelected = materialRadioButton.isChecked
                holder.toggleChecked(question)
            }
            /**
             * Kind 8 hides otherContainer. Only when the question already has a selected id does
             * it unselect every option, and it clears the group when that id belongs to the
             * tapped, checked option.
             */
            8 -> {
                val holder = first as SingleSelectQuestionViewHolder
                val question = second as Question
                val option = third as QuestionOption
                val binding = holder.binding
                binding.otherContainer.visibility = View.GONE
                val materialRadioButton = v as MaterialRadioButton
                val selectedId = question.selectedId()
                if (selectedId != null) {
                    val id = selectedId
                    for (o in question.options) {
                        o.isSelected = false
                    }
                    if (option.id == id && materialRadioButton.isChecked) {
                        binding.radioGroup.clearCheck()
                    }
                }
                // With no prior selection, the other options keep their flags and only the tapped
                // one is updated.
                option.isSelected = materialRadioButton.isChecked
            }
            else -> {
                val adapter = first as NotesAdapter
                val item = second as PbisNoteUI
                val holder = third as NoteViewHolder
                // The click action is only built here; nothing invokes it
                NoteActionLambda(4, adapter, item, holder)
            }
