package assessments.choices

import app.base.LifecycleBinding
import com.branelor.wmrhsd.databinding.DropdownHeaderItemBinding

/**
 * The binding is not kept as a property, so callers reach the view through root.
 */
class DropdownHeaderViewHolder(binding: DropdownHeaderItemBinding) :
    LifecycleBinding(binding)
