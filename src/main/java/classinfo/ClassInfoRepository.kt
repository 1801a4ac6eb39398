package classinfo

import app.classes.RoomClassesViewModel

/** The current-class use case of the class-info screen: the class selected in [repository]. */
class ClassInfoRepository(val repository: RoomClassesViewModel)
