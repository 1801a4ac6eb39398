// Lines cut from ViewHelper.kt, in their first-commit order: the branches that reach library internals (and the imports they used), which cannot compile against the real libraries. Kept out of the build; see README.
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.SnackbarActionListener
import app.json.JsonUtils
import timber.log.Timber
import app.model.ConnectivityModel
import app.model.DeviceModel
import app.permission.AcceptAction
import app.persistence.ModelSerializer
import app.serialization.EnumBase
import app.snackbar.NotificationSnackbar
import app.util.orTrue
import com.branelor.core.ui.PermissionDialog
import com.branelor.core.ui.customviews.NotificationCardView
import com.branelor.wmrhsd.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONException
class ViewHelper(var kind: Int) : ModelSerializer<Any> {
     * Kind 0 serializes a ConnectivityModel, and any other kind a DeviceModel; any other model
     * type fails the cast. Null fields are left out instead of being written as JSON null.
    @Throws(JSONException::class)
    override fun toJson(model: Any): String {
        val json = JsonObject()
            0 -> {
                val network = model as ConnectivityModel
                json.add("connectivity", JsonPrimitive(network.connectivity.jsonValue))
                val carrierName = network.carrierName
                if (carrierName != null) {
                    json.addProperty("carrier_name", carrierName)
                }
                val carrierId = network.carrierId
                if (carrierId != null) {
                    JsonUtils.putNumber(carrierId, json, "carrier_id")
                }
                val upKbps = network.upKbps
                if (upKbps != null) {
                    JsonUtils.putNumber(upKbps, json, "up_kbps")
                }
                val downKbps = network.downKbps
                if (downKbps != null) {
                    JsonUtils.putNumber(downKbps, json, "down_kbps")
                }
                val strength = network.strength
                if (strength != null) {
                    JsonUtils.putNumber(strength, json, "strength")
                }
                val cellularTechnology = network.cellularTechnology
                if (cellularTechnology != null) {
                    json.addProperty("cellular_technology", cellularTechnology)
                }
            }
            else -> {
                val user = model as DeviceModel
                val id = user.id
                if (id != null) {
                    json.addProperty("id", id)
                }
                val name = user.name
                if (name != null) {
                    json.addProperty("name", name)
                }
                val email = user.email
                if (email != null) {
                    json.addProperty("email", email)
                }
                // Extra properties are added after the fixed keys and skip keys in EXCLUDED, so an
                // extra "id", "name" or "email" not excluded replaces the value set above.
                user.extraProperties.forEach { (key, value) ->
                    if (key !in DeviceModel.EXCLUDED) {
                        json.add(key, EnumBase.toJsonElement(value))
                    }
                }
            }
        return json.asJsonObject.toString()
        when (kind) {
                viewModel = listener
            }.s0(manager, SelectClassBottomSheet::class.simpleName)
                factory = listener
            }.s0(manager, SelectWardBottomSheet::class.simpleName)
        }
    }
    companion object {
        fun makeNotificationSnackbar(
            view: View,
            message: String,
            listener: SnackbarActionListener? = null,
            iconRes: Int = R.drawable.ic_success,
            bgColor: Int,
            textColor: Int,
            gravity: Int = 48,
            actionLabel: String = "",
            showButton: Boolean = false,
            title: String = ""
        ): NotificationSnackbar? {
            // Any failure is logged and turns into null, so callers must handle a missing
            // snackbar. Failures include having no parent, an inflated root that isn't a
            // NotificationCardView, or layout params that are neither Coordinator nor Frame ones.
            return try {
                // findSuitableParent() logic for finding a parent
                val suitableView = findSuitableParent(view)
                    ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
                val customView =
                    LayoutInflater.from(view.context).inflate(
                        R.layout.notification_view,
                        suitableView,
                        false
                    ) as NotificationCardView
                // With showButton, the title line shows the message and the bold message line
                // shows the title. Without it, the title line is hidden and the message appears
                // once in normal weight.
                customView.notificationTitle.apply {
                    text = message
                    visibility = if (showButton) View.VISIBLE else View.GONE
                    setTextColor(textColor)
                }
                customView.notificationMessage.apply {
                    text = if (showButton) title else message
                    setTypeface(null, if (showButton) Typeface.BOLD else Typeface.NORMAL)
                    setTextColor(textColor)
                }
                // The button is shown only when a listener is given; an empty label keeps the
                // layout's own text.
                listener?.let { action ->
                    customView.notificationButton.setOnClickListener { action.onAction() }
                    customView.notificationButton.apply {
                        if (actionLabel.isNotEmpty()) {
                            text = actionLabel
                        }
                        visibility = View.VISIBLE
                    }
                    customView.setOnBarTouchListener()
                }
                customView.notificationIcon.apply {
                    setImageResource(iconRes)
                    // The icon is tinted red when the button is shown, otherwise in the text
                    // color.
                    setColorFilter(if (showButton) context.getColor(R.color.primaryRed) else textColor)
                }
                customView.notificationCardView.setCardBackgroundColor(bgColor)
                NotificationSnackbar(suitableView, customView).apply {
                    val snackbarView = getView()
                    setDuration(BaseTransientBottomBar.LENGTH_LONG)
                    val params = snackbarView.layoutParams
                    if (params is CoordinatorLayout.LayoutParams) {
                        params.gravity = gravity
                    } else {
                        (params as FrameLayout.LayoutParams).gravity = gravity
                    }
                    setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
                }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
        /**
         * Returns the first CoordinatorLayout or content FrameLayout found going up. Failing that,
         * it returns the outermost FrameLayout seen, because each one overwrites the fallback, or
         * null if there is none.
         */
        private fun findSuitableParent(view: View?): ViewGroup? {
            var currentView: View? = view
            var fallback: ViewGroup? = null
            do {
                when (currentView) {
                    is CoordinatorLayout -> return currentView
                    is FrameLayout -> {
                        if (currentView.id == android.R.id.content) {
                            return currentView
                        }
                        // Remember this FrameLayout as a fallback and keep looking further up
                        fallback = currentView
                    }
                }
                // A parent that isn't a View ends the walk.
                currentView = currentView?.parent as? View
            } while (currentView != null)
            return fallback
        }
        /** Shows a reusable permission prompt with the given copy and actions. */
        fun showPermissionDialog(
            manager: FragmentManager,
            title: String,
            subtitle: String,
            drawable: Drawable?,
            denyText: String?,
            acceptText: String?,
            onActionPressed: AcceptAction,
        ) {
            val tag = ViewHelper::class.java.simpleName
            // Cancelling only closes the dialog; nothing else runs.
            val onCancelPressed: () -> Unit = {}
            // This is null when no fragment holds the tag, otherwise the negation of that
            // fragment's F().
            val dialog = manager.findFragmentByTag(tag)?.let { !it.F() }
            if (dialog.orTrue()) {
                val dialog = PermissionDialog()
                dialog.cancelAction = onCancelPressed
                dialog.acceptAction = onActionPressed
                dialog.titleText = title
                dialog.subtitleText = subtitle
                dialog.largeDrawable = drawable
                // Null button texts become empty strings.
                dialog.denyButtonText = denyText ?: ""
                dialog.acceptButtonText = acceptText ?: ""
                dialog.p0(false)
                dialog.s0(
                    manager,
                    tag
                )
            }
        }
    }
    /**
     */
