/*
 * Turns a forms v1 definition into views added to the fragment's form container, top to bottom in
 * the order of form.fields. For each field that takes an answer it records a FormField pairing the
 * field's name with the view that holds the answer. build must run after the fragment's binding
 * exists, because the container is read from it when the builder is constructed. The submit button
 * is placed last, stored on the fragment, and given a click listener (action 6) that carries the
 * fragment, this builder and the form's URL wrapped in a FormConfig.
 */
package formbuilder

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import app.chat.MultiActionClickListener
import app.form.FormField
import com.branelor.media.forms.provider.repository.api.models.FormFieldResponse
import com.branelor.media.forms.provider.repository.api.models.FormFieldTypes
import com.branelor.media.forms.ui.Form
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import formdata.FormConfig

/**
 * Lays out a forms v1 [form] in the screen's [container]: its intro, one view per field and the
 * submit button. Each answering view is kept in [results] under its field's name.
 */
class FormBuilder(private val fragment: FormsFragment, private val form: Form) {
    val container: ViewGroup = fragment.binding.formFields
    /**
     * One entry per answering view, in the order the views were added: checkbox fields add one
     * entry per option, all under the same name, and separators add none.
     */
    val results = mutableListOf<FormField>()
    private val context = container.context

    /**
     * Emptying the container first means a second call replaces the earlier views instead of
     * stacking a second copy below them.
     */
    fun build() {
        container.removeAllViews()
        text(form.introTitle, R.style.TextAppearance_MaterialComponents_Headline6)
        text(form.introDescription, R.style.TextAppearance_MaterialComponents_Body2)
        form.fields.forEach(::addField)
        // Each build replaces fragment.button with a new button.
        fragment.button = MaterialButton(context).apply {
            text = context.getString(R.string.form_submit)
            setOnClickListener(MultiActionClickListener(6, fragment, this@FormBuilder, FormConfig(form.url)))
        }
        container.addView(fragment.button)
    }

    /**
     * Adds nothing and returns null when value is null or empty, so a form with no intro title
     * starts straight at its description; otherwise the TextView is added to the container as a
     * side effect, and callers here ignore what is returned.
     */
    private fun text(value: String?, style: Int): TextView? =
        if (value.isNullOrEmpty()) null else TextView(context).apply {
            setTextAppearance(style)
            text = value
            container.addView(this)
        }

    private fun addField(field: FormFieldResponse) {
        // A missing name becomes "", so unnamed fields all share the key "" in results.
        val name = field.name.orEmpty()
        // Required fields get " *" appended: a required label "Email" becomes "Email *", and a
        // null label on a required field shows just " *".
        val label = field.label.orEmpty() + if (field.isRequired) " *" else ""
        when (field.fieldType) {
            // Separators show the raw label without the required star and record nothing in
            // results.
            FormFieldTypes.TEXT_SEPARATOR -> {
                text(field.label, R.style.TextAppearance_MaterialComponents_Subtitle1)
                text(field.description, R.style.TextAppearance_MaterialComponents_Body2)
            }
            FormFieldTypes.YES_NO_FIELD -> {
                text(label, R.style.TextAppearance_MaterialComponents_Subtitle2)
                val group = RadioGroup(context)
                // Each radio button gets a generated id so the RadioGroup can track which one is
                // checked; results keeps the group itself, not the chosen text.
                listOf(R.string.yes, R.string.no).forEach { answer ->
                    group.addView(MaterialRadioButton(context).apply { id = View.generateViewId(); setText(answer) })
                }
                container.addView(group)
                results.add(FormField(name, group))
            }
            FormFieldTypes.DROPDOWN_FIELD -> {
                text(label, R.style.TextAppearance_MaterialComponents_Subtitle2)
                val dropdown = MaterialAutoCompleteTextView(context).apply {
                    // TYPE_NULL stops the soft keyboard from opening, and the click listener opens
                    // the list on each tap.
                    inputType = InputType.TYPE_NULL
                    hint = field.description
                    // Items with no name are shown as empty rows instead of being dropped, so list
                    // positions match field.items.
                    setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, field.items.orEmpty().map { it.name.orEmpty() }))
                    setOnClickListener { showDropDown() }
                }
                container.addView(dropdown)
                results.add(FormField(name, dropdown))
            }
            FormFieldTypes.CHECKBOX_FIELD -> {
                // The options fold away under the field's label; its arrow shows whether they are open.
                val options = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
                val arrow = ImageView(context).apply { setImageResource(R.drawable.expand_collapse_arrow) }
                val header = LinearLayout(context).apply {
                    // Width 0 with weight 1 lets the label take the row's free space and pushes
                    // the arrow to the end.
                    addView(TextView(context).apply { text = label }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    addView(arrow)
                    // Action 5 receives the option box and the arrow; the box starts GONE, so a
                    // checkbox field is collapsed when it is first built.
                    setOnClickListener(MultiActionClickListener(5, this@FormBuilder, options, arrow))
                }
                container.addView(header)
                field.items.orEmpty().forEach { item ->
                    // A ticked option answers with its name; options of one field share its name.
                    val answer = TextView(context)
                    options.addView(CheckBox(context).apply {
                        text = item.name
                        // The answer TextView is never added to the layout; it only mirrors the
                        // box: ticking "Red" sets it to "Red", and unticking sets it back to "".
                        setOnCheckedChangeListener { _, checked -> answer.text = if (checked) item.name else "" }
                    })
                    // For example, a field "colors" with three items adds three
                    // FormField("colors", …) entries, and each unticked one holds "".
                    results.add(FormField(name, answer))
                }
                container.addView(options)
            }
            else -> {
                text(label, R.style.TextAppearance_MaterialComponents_Subtitle2)
                val input = TextInputEditText(context).apply {
                    hint = field.description
                    // Field types not listed below, including any the branches above do not
                    // handle, fall back to plain text input.
                    inputType = when (field.fieldType) {
                        FormFieldTypes.TEXT_AREA_FIELD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        FormFieldTypes.EMAIL_FIELD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        FormFieldTypes.PHONE_FIELD -> InputType.TYPE_CLASS_PHONE
                        FormFieldTypes.WEBSITE_FIELD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                        // Date fields only get a date keyboard; no picker is attached and the
                        // typed text is not checked.
                        FormFieldTypes.DATE_FIELD -> InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
                        else -> InputType.TYPE_CLASS_TEXT
                    }
                }
                container.addView(input)
                results.add(FormField(name, input))
            }
        }
    }
}
