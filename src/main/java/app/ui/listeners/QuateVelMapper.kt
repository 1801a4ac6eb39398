package app.ui.listeners

import app.sections.Schools

/** State of the schools sheet: whether the subscribe list shows, and the schools chosen in it. */
data class QuateVelMapper(val visible: Boolean, val selectedSchools: List<Schools>)
