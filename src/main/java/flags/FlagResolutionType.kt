package flags

enum class FlagResolutionType {
    RESOLUTION_TYPE_UNSPECIFIED,
    /** The moderator left the message visible. */
    RESOLUTION_TYPE_VISIBLE,
    /** The moderator hid the message. */
    RESOLUTION_TYPE_HIDDEN,
}
