/*
 * Reacts to values observed by the sections menu, with the action code choosing how each one is
 * applied to the fragment. Code 0 takes a new current school: it builds the section list with
 * selection flags, hides the forms section unless the stored flag is set, shows the school name
 * and sets isInitialized. Code 1 takes a SchoolSectionsState, drops FORMSV2 sections when there
 * are no forms and appends a row for each form. Any other code shows the selected organizations.
 */
package app.menu.sections

import com.branelor.app.main.menu.sections.SectionsMenuFragment
import app.sections.model.CategoryItem
import app.sections.model.SchoolEntity as Category
import app.sections.model.SectionType

class SectionsMenuLambda(
    private val fragment: SectionsMenuFragment,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(item: Any?) {
        when (action) {
            0 -> {
                // This smart-casts item for the rest of the branch and throws if it is not a
                // school entity.
                item as Category
                with(fragment) {

                    // Reads the flag written by loadSchoolHasForms; it defaults to false, so the
                    // forms section stays hidden until the loader has stored true.
                    val sectionList = if (sectionsViewModel.sharedPreferencesManager.preferences
                            .getBoolean("school_has_forms_data", false)
                    ) {
                        item.sections.map { category ->
                            category.apply {
                                // apply changes the school's own section objects in place, so the
                                // adapter receives the same instances with updated flags. When no
                                // section is selected, the right-hand side is null.
                                isSelected =
                                    type == sectionsViewModel.menuState.selectedSection.value?.type
                            }
                        }
                    } else {
                        item.sections
                            .filter { it.key != "FORMS SECTION" }
                            .map { category ->
                                category.apply {
                                    isSelected =
                                        type == sectionsViewModel.menuState.selectedSection.value?.type
                                }
                            }
                    }
                    adapter.submitList(sectionList)

                    binding.apply {
                        tvSchoolName.text = item.name
                        tvSchoolTitle.text = item.name
                    }

                    // True when the current school is listed as a school rather than an organization
                    isInitialized = schoolsViewModelDelegate.value
                        .schoolsRepository.schoolsFlow.value
                        .any { it.name == item.name && !it.isSelected }
                }
            }

            1 -> with(item as SchoolSectionsState?) {
                // A null state, posted while the school or hasForms is still missing, leaves the
                // current list unchanged.
                this?.let {
                    val categoryItemList = when (it.hasForms) {
                        true -> it.currentSchool.sections.toMutableList()
                        else -> it.currentSchool.sections.filter { item ->
                            item.type != SectionType.FORMSV2
                        }.toMutableList()
                    }

                    // Form rows are appended after the school's sections as FORMSV2_DETAIL items.
                    // A form without a white icon falls back to the "forms_v2" name, which the
                    // adapter resolves locally because it is not a URL.
                    if (it.forms != null) {
                        categoryItemList.addAll(it.forms.map { form ->
                            CategoryItem(
                                id = form.id.toLong(),
                                name = form.name.toString(),
                                icon = form.formWhiteIcon
                                    ?: "forms_v2",
                                type = SectionType.FORMSV2_DETAIL
                            )
                        })
                    }

                    // This submits a read-only copy rather than the mutable working list.
                    fragment.adapter.submitList(categoryItemList.toList<Any>())
                }
            }

            else -> {
                with(item as List<Category>) {
                    // Only organizations marked as selected reach the organization selector.
                    fragment.organizationAdapter.submitList(this.filter { it.isSelected })
                }
            }
        }
    }
}
