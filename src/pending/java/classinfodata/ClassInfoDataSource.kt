package classinfodata

import app.chat.AppFactory
import classinfo.ClassInfo
import classinforemote.ClassInfoRemoteSource
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.HttpException

/**
 * The class-info use case: fetches a class's details and teachers and maps them (through
 * [AppFactory]'s class-info mapping) to one [ClassInfo]; the class owner counts among the teachers.
 */
class ClassInfoDataSource(private val remoteSource: ClassInfoRemoteSource) {

    suspend operator fun invoke(classId: String): Result<ClassInfo?> =
        try {
            val details = remoteSource.getClassInfo(classId)
            val teachers = remoteSource.getTeachers(classId)
            ResourceSuccess(AppFactory.toClassInfo(details, AppFactory.mergeTeachers(details?.owner, teachers)))
        } catch (e: java.io.IOException) {
            AuthResultFailure(null, -1, e.message.orEmpty())
        } catch (e: HttpException) {
            AuthResultFailure(null, e.code(), e.message())
        }
}
