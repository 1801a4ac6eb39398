package app.base

/** The base of the chat screens' view models: a [NavigationViewModel]. */
abstract class BaseViewModel : NavigationViewModel()
