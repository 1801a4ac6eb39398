/*
 * Carries the Map<String, BadgeDTO> type for Gson reflection, so the generic arguments survive
 * erasure.
 */
package app.badges.types

import com.branelor.badges.remote.models.BadgeDTO
import com.google.gson.reflect.TypeToken

class BadgeMapTypeToken : TypeToken<Map<String, BadgeDTO>>()
