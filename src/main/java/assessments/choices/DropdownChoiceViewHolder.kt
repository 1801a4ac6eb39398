/*
 * Wraps a dropdown choice row binding; the adapter uses it as lifecycle owner for row observers.
 */
package assessments.choices

import app.base.LifecycleBinding
import com.branelor.wmrhsd.databinding.DropdownChoiceItemBinding

class DropdownChoiceViewHolder(val binding: DropdownChoiceItemBinding) :
    LifecycleBinding(binding)
