package classmodel

/** The tabs of a class screen. */
enum class ClassTab {
    STREAMS,
    BEHAVIOR,
    CLASSWORK,
    MATERIALS,
    MESSAGES,
    CLASS_INFO,
    LOGIN,
}
