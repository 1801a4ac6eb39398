/*
 * One callback type with three behaviours picked by kind. Kind 0 stores the account's id, or null
 * for no account, as the selected account id. Kind 1 hands a string to the repository's update,
 * run on the repository's scope with the IO dispatcher. Any other kind maps a Section to a streams
 * tab wrapped in a FlagValue with false.
 */
package app.main.tasks

import accounts.Account
import com.branelor.app.main.activity.MainActivityViewModel
import core.FlagValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sections.Section
import sections.SectionType

class ViewModelEventHandler(
    private val viewModel: MainActivityViewModel,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                viewModel.selectedAccountId.value = (it as Account?)?.id
                return Unit
            }

            1 -> {
                val value = it as String?
                val repository = viewModel.repository
                repository.scope.launch(Dispatchers.IO) {
                    repository.update(value)
                }
                return Unit
            }

            else -> {
                return FlagValue(
                    viewModel.sectionMapper.toSectionTab(
                        it as Section,
                        0,
                        SectionType.STREAMS
                    ), false
                )
            }
        }
    }
}
