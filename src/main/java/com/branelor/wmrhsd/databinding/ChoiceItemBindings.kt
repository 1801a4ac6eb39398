/*
 * Bindings for the choice rows of assessment questions and for a dropdown's closed header. Each
 * keeps its values in properties whose setters store the value and call invalidateAll, and
 * bindViews draws the views from them. A click on a choice row or dropdown choice passes that
 * choice to the view model's onChoiceClicked. Every inflate inflates against the parent without
 * attaching, then adds the root itself when asked.
 */
package com.branelor.wmrhsd.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.branelor.rooms.assessments.submitview.SubmitAssessmentViewModel
import com.branelor.wmrhsd.R
import databinding.RoomsBinding
import model.Choice

/**
 * A choice row of an assessment question: a radio button ([SingleChoiceSimpleItemBinding]) or a
 * check box ([MultiChoiceSimpleItemBinding]) showing the choice's title, checked when [isSelect];
 * a click selects the choice through the view model.
 */
abstract class ChoiceRowBinding(root: View) : RoomsBinding(null, root) {
    /**
     * Both row layouts must contain a CompoundButton with id choiceButton; it is the only view
     * this binding reads.
     */
    private val button: CompoundButton = root.findViewById(R.id.choiceButton)

    var viewModel: SubmitAssessmentViewModel? = null
        set(value) { field = value; invalidateAll() }

    var choice: Choice? = null
        set(value) { field = value; invalidateAll() }

    var isSelect: Boolean = false
        set(value) { field = value; invalidateAll() }

    override fun bindViews() {
        // Copied to a local so the click listener keeps the choice of this bind pass, and the null
        // check can smart-cast it.
        val choice = choice
        // A null choice leaves the button with no text.
        button.text = choice?.title
        button.isChecked = isSelect
        button.setOnClickListener {
            // With no choice or no view model the click only toggles the button itself.
            if (choice != null) viewModel?.onChoiceClicked(choice)
        }
    }
}

class SingleChoiceSimpleItemBinding(root: View) : ChoiceRowBinding(root) {
    companion object {
        /**
         * Inflating against the parent supplies its layout params; with attachToParent true but a
         * null parent, the row is built and never added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SingleChoiceSimpleItemBinding(inflater.inflate(R.layout.single_choice_simple_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

class MultiChoiceSimpleItemBinding(root: View) : ChoiceRowBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MultiChoiceSimpleItemBinding(inflater.inflate(R.layout.multi_choice_simple_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** A choice of a dropdown question; [isSingleChoice] picks a radio-style or a check-style mark. */
class DropdownChoiceItemBinding(root: View) : RoomsBinding(null, root) {
    private val label: TextView = root.findViewById(R.id.choiceTitle)

    var viewModel: SubmitAssessmentViewModel? = null
        set(value) { field = value; invalidateAll() }

    var isSingleChoice: Boolean = false
        set(value) { field = value; invalidateAll() }

    var choice: Choice? = null
        set(value) { field = value; invalidateAll() }

    var isSelect: Boolean = false
        set(value) { field = value; invalidateAll() }

    override fun bindViews() {
        val choice = choice
        // Single choice uses a radio-style mark, multi a check-style one: multi and selected with
        // title "Red" gives "[x] Red", single and unselected gives "( ) Red".
        val mark = when {
            isSingleChoice -> if (isSelect) "(•) " else "( ) "
            else -> if (isSelect) "[x] " else "[ ] "
        }
        // A null choice or null title leaves only the mark, such as "[ ] ".
        label.text = mark + choice?.title.orEmpty()
        label.setOnClickListener {
            // As in the rows, the choice captured in this pass is sent, and nothing is sent when
            // it is null.
            if (choice != null) viewModel?.onChoiceClicked(choice)
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DropdownChoiceItemBinding(inflater.inflate(R.layout.dropdown_choice_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

/** The closed dropdown of a question: a prompt to pick an answer. */
class DropdownHeaderItemBinding(root: View) : RoomsBinding(null, root) {
    private val label: TextView = root.findViewById(R.id.choiceTitle)

    var viewModel: SubmitAssessmentViewModel? = null
        set(value) { field = value; invalidateAll() }

    var questionId: String? = null
        set(value) { field = value; invalidateAll() }

    override fun bindViews() {
        // The prompt is the fixed assessment_select_answer string, set again on each bind.
        label.setText(R.string.assessment_select_answer)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DropdownHeaderItemBinding(inflater.inflate(R.layout.dropdown_header_item, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
