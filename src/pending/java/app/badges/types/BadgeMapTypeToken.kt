package app.badges.types

import com.branelor.badges.remote.models.BadgeDTO
import ho.a_2

/**
 * Subclassing keeps Map<String, BadgeDTO> as the generic supertype, which stays readable through
 * reflection at runtime.
 */
class BadgeMapTypeToken : a_2<Map<String, BadgeDTO>>()
