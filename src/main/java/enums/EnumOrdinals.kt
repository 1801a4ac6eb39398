package enums

/** An enum constant's place in its type (the `when` tables of the lists switch on it). */
object EnumOrdinals {
    @JvmStatic
    fun ordinalOf(value: Enum<*>): Int = value.ordinal
}
