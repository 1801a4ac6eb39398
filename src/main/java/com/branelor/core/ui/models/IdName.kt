package com.branelor.core.ui.models

import java.io.Serializable

/** Something listed by name and picked by id, as in the selection sheets. */
open class IdName(open val name: String, open val id: Long) : Serializable {
    override fun equals(other: Any?): Boolean =
        other is IdName && other.javaClass == javaClass && other.id == id && other.name == name

    override fun hashCode(): Int = name.hashCode() * 31 + id.hashCode()

    override fun toString(): String = "IdName(name=$name, id=$id)"
}
