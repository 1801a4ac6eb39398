package entity

/** Base of the app's domain entities: an entity is known by its id. */
open class BaseEntity(open val entityId: Long)
