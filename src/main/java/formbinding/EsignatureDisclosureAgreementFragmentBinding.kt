package formbinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.databinding.PlainBinding
import com.branelor.wmrhsd.R

/**
 * Binding of esignature_disclosure_agreement_fragment: the disclosure text with its accept ([S])
 * and decline ([T]) buttons, under the names the fragment uses.
 */
class EsignatureDisclosureAgreementFragmentBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    @JvmField val disclosureText: TextView = root.findViewById(R.id.disclosure_text)
    @JvmField val acceptButton: View = root.findViewById(R.id.accept_button)
    @JvmField val declineButton: View = root.findViewById(R.id.decline_button)

    @JvmField val S: View = acceptButton
    @JvmField val T: View = declineButton
}
