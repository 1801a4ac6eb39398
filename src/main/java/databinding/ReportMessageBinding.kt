package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/** Binding of fragment_report_message: the reasons, the text and the two buttons of a report. */
class ReportMessageBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val rgReasons: RadioGroup = root.findViewById(R.id.rgReasons)
    val reasonInput: EditText = root.findViewById(R.id.reasonInput)
    val submitButton: Button = root.findViewById(R.id.submitButton)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
}
