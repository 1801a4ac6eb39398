package app.wards.ui

import androidx.recyclerview.widget.RecyclerView
import app.wards.databinding.ItemWardBinding

/**
 * @see [androidx.recyclerview.widget.RecyclerView.ViewHolder]
 */
class WardViewHolder(val binding: ItemWardBinding) :
    RecyclerView.ViewHolder(binding.root)
