package app.rooms

import app.rooms.mapper.RoomsInfoMapper
import com.branelor.classes.menu.WardDTO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow
import profilemodels.SchoolProfile

/**
 * The rooms user: the signed-in user's profile ([currentProfile]), a guardian's wards ([wards],
 * [roomsFlow]) and the ward picked among them ([selectedStudent]), and the rooms features turned on
 * for the user ([featureState]).
 */
class RoomsInfoRepository(
    private val api: RoomsInfoApi,
    private val mapper: RoomsInfoMapper,
) {
    private val profile = MutableStateFlow(SchoolProfile())
    val currentProfile: StateFlow<SchoolProfile> = profile.asStateFlow()
    val schoolProfile: StateFlow<SchoolProfile> = currentProfile
    val config: StateFlow<SchoolProfile> get() = currentProfile

    /** The profile once loaded (the menus' profile card). */
    val roomsInfoFlow: Flow<SchoolProfile> = profile.filter { it.id.isNotEmpty() }

    private val title = MutableStateFlow("")
    private val subtitle = MutableStateFlow("")

    /** The name and subtitle of the signed-in user, for screen headers. */
    val roomName: StateFlow<String> = title.asStateFlow()
    val roomSubtitle: StateFlow<String> = subtitle.asStateFlow()

    /** The user's profile, and its name (the header of the room screens). */
    val info: StateFlow<SchoolProfile> = currentProfile
    val name: StateFlow<String> = roomName
    val headerTitleFlow: Flow<String> = roomName

    /** "Name (email)", or the name alone when there is no email. */
    val displayNameWithEmailFlow: Flow<String> = profile.map { p ->
        if (p.email.isEmpty()) p.userName else "${p.userName} (${p.email})"
    }

    private val student = MutableStateFlow(SchoolProfile())
    val selectedStudent: StateFlow<SchoolProfile> = student.asStateFlow()

    private val wardList = MutableStateFlow<List<WardDTO>>(emptyList())
    val wards: StateFlow<List<WardDTO>> = wardList.asStateFlow()
    val roomsFlow: StateFlow<List<WardDTO>> = wards

    private val features = MutableStateFlow<List<String>>(emptyList())
    val featureState: StateFlow<List<String>> = features.asStateFlow()

    /**
     * Loads the profile of [userId]. The first profile loaded (at sign-in) is the user's own; for a
     * guardian it also loads the wards. A later load of another user (a ward) selects that user.
     * Returns the profile, or null when the service refused.
     */
    suspend fun loadRoomsInfo(userId: String): SchoolProfile? {
        val response = api.getRoomsInfo(userId)
        val dto = response.body()
        if (!response.isSuccessful || dto == null) return null
        val loaded = mapper.toProfile(dto)
        val own = profile.value
        if (own.id.isEmpty() || own.id == loaded.id) {
            profile.value = loaded
            title.value = loaded.userName
            subtitle.value = loaded.subtitle
            if (loaded.isGuardian()) {
                api.getWards(loaded.id).body()?.let { wardList.value = it }
            } else {
                student.value = loaded
            }
        } else {
            student.value = loaded
        }
        return loaded
    }

    /** Selects the ward [userId] of the guardian's wards; false when it is not one of them. */
    suspend fun selectWard(userId: String): Boolean {
        val ward = wardList.value.firstOrNull { it.userId == userId } ?: return false
        student.value = mapper.toProfile(ward)
        return true
    }

    /** Loads the rooms features of [userId] into [featureState]. */
    suspend fun getFeatures(userId: String): List<String> {
        if (userId.isEmpty()) return features.value
        val response = api.getFeatures(userId)
        response.body()?.takeIf { response.isSuccessful }?.let { features.value = it }
        return features.value
    }

    /** Reloads the signed-in user's profile and wards, when there is a signed-in user. */
    suspend fun getAvailableRooms() {
        val own = profile.value.id
        if (own.isNotEmpty()) loadRoomsInfo(own)
    }
}
