package sorting

import app.sections.model.SchoolEntity
import java.io.Serializable

/** The order of the school lists: by the position the service gives, then by name. */
class SchoolListComparison private constructor() : (Any?, Any?) -> Int, Serializable {

    override fun invoke(a: Any?, b: Any?): Int {
        val first = a as SchoolEntity
        val second = b as SchoolEntity
        return compareValuesBy(first, second, { it.position }, { it.name.lowercase() })
    }

    companion object {
        @JvmField
        val INSTANCE = SchoolListComparison()
    }
}
