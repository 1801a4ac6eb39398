/*
 * Holds a ward row's view binding and its owning adapter, whose selected position is updated
 * during binding.
 */
package velvorio

import androidx.recyclerview.widget.RecyclerView
import com.branelor.wmrhsd.databinding.ItemVelvoRioWardBinding

internal class WardViewHolder(
    val adapter: WardsAdapter,
    val binding: ItemVelvoRioWardBinding
) : RecyclerView.ViewHolder(binding.root)
