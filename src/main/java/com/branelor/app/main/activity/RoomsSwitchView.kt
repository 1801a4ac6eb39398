package com.branelor.app.main.activity

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The toolbar switch between the school's sections (off) and the rooms (on). Only a change made by
 * the user is reported to the listener; setting the state from code is silent.
 */
class RoomsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchMaterial(context, attrs) {

    private var switchChangedListener: ((Boolean) -> Unit)? = null
    private var settingFromCode = false

    init {
        setOnCheckedChangeListener { _, isChecked ->
            if (!settingFromCode) switchChangedListener?.invoke(isChecked)
        }
    }

    fun setSwitchChangedListener(listener: (Boolean) -> Unit) {
        switchChangedListener = listener
    }

    /** Shows [checked] without telling the listener. */
    fun setCheckedSilently(checked: Boolean) {
        settingFromCode = true
        isChecked = checked
        settingFromCode = false
    }
}
