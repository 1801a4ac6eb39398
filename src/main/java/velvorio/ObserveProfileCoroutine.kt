/*
 * Collects school profiles from the view model and renders each one into the fragment's header:
 * picture, user name, subtitle and the student-only views. Because collectLatest is used, handling
 * of an older profile is cancelled when a newer one arrives, so only the latest profile ends up
 * drawn. The picture is loaded with Glide and center-cropped with rounded corners.
 */
package velvorio

import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import androidx.core.content.ContextCompat
import app.base.dpToPx
import com.branelor.classsectionmenu.VelvoRioFragment
import com.branelor.wmrhsd.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import drawables.InitialsDrawable
import drawables.InitialsDrawableBuilder
import kotlinx.coroutines.flow.collectLatest
import profilemodels.SchoolProfile

suspend fun observeProfile(fragment: VelvoRioFragment) {
    fragment.viewModel.roomsInfoFlow.collectLatest { school: SchoolProfile ->
        fragment.binding.apply {
            // The dp values are converted to pixels again for every profile received.
            val padding = dpToPx(8)
            val textSize = dpToPx(18)
            val cornerRadius = dpToPx(6)
            val initialsPlaceHolder = school.nameInitials
            val context = ivVelvoRioUserProfilePicture.context
            // RoundedCorners gets the 8 dp padding value as its radius, not the 6 dp cornerRadius
            // used by the placeholder, so the two corner sizes differ.
            val request = Glide.with(context).load(school.imageUrl).transform(
                CenterCrop(),
                RoundedCorners(padding)
            )
            // Rounded initials drawable shown until the picture is loaded
            val builder = InitialsDrawableBuilder()
            builder.fontSize = textSize
            builder.color = ContextCompat.getColor(context, R.color.primaryPurple)
            val radius = cornerRadius.toFloat()
            builder.radius = radius
            // All eight outer radii (two per corner) are equal, so every corner is rounded by
            // cornerRadius; the null inset and inner radii give a filled shape.
            builder.shape = RoundRectShape(
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                null,
                null
            )
            builder.textColor = -1
            builder.text = initialsPlaceHolder
            // The placeholder has to be set before into, because into starts the load into the
            // image view.
            request.placeholder(InitialsDrawable(builder)).into(ivVelvoRioUserProfilePicture)
            tvVelvoRioUserName.text = school.userName
            tvVelvoRioUserSubtitle.text = school.subtitle
            // Inside with, this is the isStudent() result, so the title, both dividers and the
            // wards selector are visible for students and GONE otherwise.
            with(school.isStudent()) {
                tvVelvoRioStudentTitle.visibility = if (this) View.VISIBLE else View.GONE
                vDivider.visibility = if (this) View.VISIBLE else View.GONE
                rvVelvoRioWardsSelector.visibility = if (this) View.VISIBLE else View.GONE
                vDivider2.visibility = if (this) View.VISIBLE else View.GONE
            }
        }
    }
}
