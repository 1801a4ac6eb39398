package app.application

import app.application.api.SchoolAppDTO

/** Maps the school app between the API, the database and the screens. */
class ApplicationMapper {
    fun toEntity(dto: SchoolAppDTO): SchoolAppEntity =
        SchoolAppEntity(dto.id ?: 0L, dto.name.orEmpty(), dto.language.orEmpty())

    fun toSchoolApp(entity: SchoolAppEntity): SchoolApp = SchoolApp(entity.id, entity.name, entity.language)
}
