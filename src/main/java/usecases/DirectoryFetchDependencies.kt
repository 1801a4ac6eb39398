package usecases

import app.classes.RoomClassesViewModel
import app.prefs.SharedPreferencesManager
import mappers.DocumentMapper
import repo.DocumentsRepository

/** What loading a directory needs: the selected class, the rooms-view setting, the repository and the mapper. */
interface DirectoryFetchDependencies {
    val viewModel: RoomClassesViewModel
    val prefs: SharedPreferencesManager
    val repository: DocumentsRepository
    val mapper: DocumentMapper
}
