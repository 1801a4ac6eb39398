package app.behavior.ui

import mathutils.ResourceSuccess
import mathutils.Result
import models.FeatureFlag

/** The signed-in state of AuthRepository.authState: a success holding true. */
fun Result<Boolean>.isSignedIn(): Boolean = this is ResourceSuccess && data == true

/** The behaviour notes are on for a user the rooms service gave a role. */
fun FeatureFlag.isEnabled(): Boolean = roomsRole.isNotEmpty()
