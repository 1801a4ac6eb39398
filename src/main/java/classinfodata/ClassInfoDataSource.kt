package classinfodata

import classinfo.ClassInfo
import classinfo.Teacher
import classinforemote.ClassInfoRemoteSource
import com.branelor.rooms.classinfo.provider.data.remote.models.ClassInfoContentDTO
import com.branelor.rooms.classinfo.provider.data.remote.models.TeachersListDTO
import com.branelor.rooms.classinfo.provider.data.remote.models.TeachersResponseDTO
import mathutils.AuthResultFailure
import mathutils.ResourceSuccess
import mathutils.Result
import retrofit2.HttpException

/**
 * The class-info use case: fetches a class's details and teachers and maps them to one
 * [ClassInfo]; the class owner counts among the teachers. The mapping is the one of
 * `app.chat.AppFactory` (toClassInfo, toTeacher, mergeTeachers), which waits outside the build.
 */
class ClassInfoDataSource(private val remoteSource: ClassInfoRemoteSource) {

    suspend operator fun invoke(classId: String): Result<ClassInfo?> =
        try {
            val details = remoteSource.getClassInfo(classId)
            val teachers = remoteSource.getTeachers(classId)
            ResourceSuccess(toClassInfo(details, mergeTeachers(details?.owner, teachers)))
        } catch (e: java.io.IOException) {
            AuthResultFailure(null, -1, e.message.orEmpty())
        } catch (e: HttpException) {
            AuthResultFailure(null, e.code(), e.message())
        }

    companion object {
        /**
         * The owner replaces a listed teacher with its id and comes last; with no list the owner
         * is dropped and the result is empty.
         */
        @JvmStatic
        fun mergeTeachers(owner: TeachersResponseDTO?, teachers: TeachersListDTO?): List<TeachersResponseDTO> {
            val listed = teachers?.teacherList ?: return emptyList()
            return if (owner != null) listed.filter { it.id != owner.id } + owner else listed
        }

        @JvmStatic
        fun toTeacher(dto: TeachersResponseDTO?): Teacher = Teacher(
            id = dto?.id.orEmpty(),
            firstName = dto?.firstName.orEmpty(),
            lastName = dto?.lastName.orEmpty(),
            email = dto?.email.orEmpty(),
            avatarUrl = dto?.avatarUrl.orEmpty(),
            entityType = dto?.entityType.orEmpty(),
            classCount = dto?.classCount.orEmpty(),
            createdAt = dto?.createdAt.orEmpty(),
            updatedAt = dto?.updatedAt.orEmpty(),
            archivedAt = dto?.archivedAt.orEmpty(),
        )

        @JvmStatic
        fun toClassInfo(dto: ClassInfoContentDTO?, teachers: List<TeachersResponseDTO?>): ClassInfo = ClassInfo(
            id = dto?.id.orEmpty(),
            className = dto?.className.orEmpty(),
            buildingId = dto?.buildingId.orEmpty(),
            classDescription = dto?.description.orEmpty(),
            classColorCodingList = dto?.colorCodes.orEmpty().associate { (it.code ?: "") to (it.selected == true) },
            isPublished = dto?.published == true,
            owner = toTeacher(dto?.owner),
            createdAt = dto?.createdAt.orEmpty(),
            updatedAt = dto?.updatedAt.orEmpty(),
            archivedAt = dto?.archivedAt.orEmpty(),
            teachers = teachers.map { toTeacher(it) },
            description = dto?.translatedContentDTO?.description.orEmpty(),
        )
    }
}
