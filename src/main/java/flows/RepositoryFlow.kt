package flows

import app.auth.AuthRepository
import kotlinx.coroutines.flow.Flow
import mathutils.Result

/**
 * A repository's fetch as a flow of its result; [kind] names the fetch (5 = the login settings of
 * the client [id], from the auth service).
 */
class RepositoryFlow(private val repository: AuthRepository, val kind: Int, private val id: String) {
    val flow: Flow<Result<Any?>> get() = repository.loginSettings(id)
}
