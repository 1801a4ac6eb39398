/*
 * Plain row holder for a form list item; all binding behavior comes from BindingViewHolder.
 */
package app.forms.questions

import formsbinding.FormV2ItemBinding
import app.recycler.BindingViewHolder

class FormV2ViewHolder(viewBinding: FormV2ItemBinding) :
    BindingViewHolder(viewBinding)
