package forms

import formsapi.FormsApi

/** The forms service as the form-submission request (app.auth.LoginRequest, kind 1) reaches it. */
internal class FormsRepository(@JvmField val api: FormsApi)
