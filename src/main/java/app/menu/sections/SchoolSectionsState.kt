/*
 * Holds one snapshot for building the section rows: the current school, whether it has forms, and
 * optional form entries.
 */
package app.menu.sections

import com.branelor.media.formsv2.provider.domain.models.FormV2
import app.sections.model.SchoolEntity as Category

class SchoolSectionsState(
    val currentSchool: Category,
    val hasForms: Boolean,
    val forms: List<FormV2>?
)
