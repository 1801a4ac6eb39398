package app.forms.questions

import formsbinding.FormV2ItemBinding
import viewholders.BindingViewHolder

/**
 * Declares no members; all behaviour comes from BindingViewHolder.
 */
class FormV2ViewHolder(viewBinding: FormV2ItemBinding) :
    BindingViewHolder(viewBinding)
