/*
 * Supplies the activity's default view model creation extras when invoked; every kind value,
 * listed or not, takes the same path, so kind changes nothing.
 */
package app.main.tasks

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val activity: ComponentActivity,
    private val kind: Int
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return when (kind) {
            0 -> creationExtras()
            1 -> creationExtras()
            else -> creationExtras()
        }
    }

    fun creationExtras(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
