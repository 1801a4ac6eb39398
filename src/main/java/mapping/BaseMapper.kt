package mapping

/** The base of the app's static DTO-to-domain mappers (streammapper.StreamListMapper); it holds no state. */
abstract class BaseMapper
