package app.base

/** What a [NavigationViewModel] asks its fragment to do: [NavigateTo] or [OpenMenu]. */
sealed class NavigationEvent
