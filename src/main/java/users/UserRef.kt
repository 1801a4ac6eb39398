package users

import com.branelor.media.forms.provider.repository.api.models.FormsRequestResponse
import com.branelor.media.forms.ui.Form

/** The forms v1 mapper as the DI builds it (`UserRef(0)`): a form response to the screen's [Form]. */
class UserRef(val kind: Int) {
    internal fun toForm(response: FormsRequestResponse): Form {
        val form = response.form
        return Form(
            id = form?.id ?: 0,
            name = form?.name.orEmpty(),
            url = form?.url.orEmpty(),
            fields = form?.fields.orEmpty(),
            introTitle = form?.introTitle.orEmpty(),
            introDescription = form?.introDescription.orEmpty(),
            conclusionTitle = form?.conclusionTitle.orEmpty(),
            conclusionDescription = form?.conclusionDescription.orEmpty()
        )
    }
}
