/*
 * Keeps a row's binding and its owning adapter, so bind code can reach both.
 */
package app.binding

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemClassBinding

public final class ClassViewHolder(
    public val adapter: ClassMenuAdapter,
    public val binding: ItemClassBinding
) : RecyclerView.ViewHolder(binding.root)
