/*
 * Shows a school's sections as rows with an icon and a label. onCreateViewHolder inflates
 * item_sections_menu and assembles a SectionItemBinding from the two required child views.
 * onBindViewHolder fills that binding from a CategoryItem and routes clicks to the view model's
 * onSectionClicked. A row's icon comes from a fixed checked drawable when it is selected, from a
 * remote URL loaded with Glide, or else from a local icon looked up by name.
 */
package app.menu.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.AttachmentPreviewAdapter
import com.branelor.app.main.menu.sections.SectionsMenuViewModel
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide
import diffutils.DiffCallbackFactory
import icons.SectionIcon
import app.sections.model.CategoryItem

class SectionsAdapter(val viewModel: SectionsMenuViewModel) :
    AttachmentPreviewAdapter(ITEM_CALLBACK, 1) {

    companion object {
        /**
         * Kept in the companion, so every SectionsAdapter shares one diff callback instance.
         */
        val ITEM_CALLBACK = DiffCallbackFactory(5)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)  {
        with(holder as SectionViewHolder) {
            // Every list item must be a CategoryItem; any other type fails this cast.
            val section = getItem(position) as CategoryItem
            with(binding) {
                // Rows are recycled, so a pending Glide load from a previous section is cancelled
                // here; otherwise it could finish later and overwrite the icon set below.
                Glide.with(binding.root.context).clear(ivSectionIcon)
                if (section.isSelected) {
                    ivSectionIcon.setImageResource(R.drawable.ic_rooms_menu_feature_checked)

                } else {
                    // Any icon string that is not a valid URL is treated as an icon name, for
                    // example "forms_v2" from SectionsMenuLambda.
                    if (URLUtil.isValidUrl(section.icon)) {
                        // Placeholder icon shown until the remote icon has loaded
                        ivSectionIcon.setImageResource(SectionIcon.fromName("forms_v2").iconRes)
                        Glide
                            .with(binding.root.context)
                            .load(section.icon)
                            .listener(ImageLoadListener(binding))
                            .into(ivSectionIcon)
                    } else {
                        ivSectionIcon.setImageResource(SectionIcon.fromName(section.icon).iconRes)

                    }
                }
                tvSectionName.text = section.label
                tvSectionName.contentDescription = section.label
                // Both branches set the background because a recycled row could otherwise keep the
                // highlight of a previously selected section.
                if (section.isSelected) {
                    root.setBackgroundResource(R.drawable.bg_square_rounded_corners_8pd_color_white_alpha_20)
                } else {
                    root.setBackgroundColor(ContextCompat.getColor(root.context, android.R.color.transparent))
                }
                // The listener is set again on each bind so that it captures this position's
                // section and not a recycled one.
                root.setOnClickListener { adapter.viewModel.onSectionClicked(section) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sections_menu, parent, false)
        // Id of the first required child view that could not be found
        var missingViewId = R.id.iv_section_icon
        val ivSectionIcon =
            view.findViewById<AppCompatImageView?>(R.id.iv_section_icon)
        if (ivSectionIcon != null) {
            missingViewId = R.id.tv_section_name
            val tvSectionName = view.findViewById<TextView?>(R.id.tv_section_name)
            if (tvSectionName != null) {
                // The cast requires the layout's root to be a ConstraintLayout.
                val binding = SectionItemBinding(view as ConstraintLayout, ivSectionIcon, tvSectionName, 22)
                return SectionViewHolder(
                    this, binding
                )
            }
        }
        // Reached only when one of the two required views is missing from the inflated layout.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingViewId)
        )
    }
}
