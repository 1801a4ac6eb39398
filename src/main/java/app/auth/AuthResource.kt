package app.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mathutils.ResourceSuccess
import mathutils.Result
import settings.AppSettings

/**
 * What the signed-in account offers, as the main screen reads it ([kind] 0): the account's
 * services as app features. A service is switched on when it carries a value other than "false".
 */
class AuthResource(private val repository: AuthRepository, private val kind: Int) {

    val flow: Flow<Result<AppSettings>>
        get() = when (kind) {
            0 -> repository.servicesView.map { services ->
                ResourceSuccess(
                    AppSettings(services.map { service ->
                        AppSettings.Feature(service.name, service.value.isNotEmpty() && service.value != "false")
                    })
                )
            }
            else -> throw AssertionError(kind)
        }
}
