package domain

/** The mark-announcements-seen use case under the name the worker gives it. */
typealias MarkAnnouncementsAsSeenUseCase = app.stream.domain.StreamInteractor
