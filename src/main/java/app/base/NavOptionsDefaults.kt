package app.base

import androidx.navigation.NavOptions

/** The options of every [NavigateTo]: screens fade in and out, forwards and back. */
fun defaultNavOptions(): NavOptions = NavOptions.Builder()
    .setEnterAnim(android.R.anim.fade_in)
    .setExitAnim(android.R.anim.fade_out)
    .setPopEnterAnim(android.R.anim.fade_in)
    .setPopExitAnim(android.R.anim.fade_out)
    .build()
