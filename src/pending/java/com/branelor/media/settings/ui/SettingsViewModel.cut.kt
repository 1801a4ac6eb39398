// Cut from com/branelor/media/settings/ui/SettingsViewModel.kt (first-commit line, unchanged): the
// "eagle views" class ids, which no repository of the project holds and nothing on the screen reads.
    val classesId = organizationRepository.eagleViewsClassesId.asLiveData()
