package app.forms.repository

import app.remote.FormsRemoteDataSource
import com.branelor.media.formsv2.provider.domain.models.FormV2
import mathutils.Result

/** The school's forms (forms service): pages of them, for the forms list and the sections menu. */
class FormsRepository(private val remoteDataSource: FormsRemoteDataSource) {
    suspend fun getForms(page: Int, size: Int, search: String): Result<List<FormV2>> =
        remoteDataSource.getForms(page, size, search)
}
