/*
 * Provides null-safe conversions and checks. Missing values become false, 0 or -1, strings are
 * trimmed before numbers are parsed, and null texts and lists count as empty. Every method is a
 * stateless @JvmStatic, so Java can call it directly.
 */
package mathutils

/**
 * Null-safe checks on booleans, numbers, texts and lists. Ids and counts use -1 (or null) for
 * "not set"; real ids are positive.
 */
object BooleanUtils {
    @JvmStatic fun isTrue(value: Boolean?): Boolean = value == true

    @JvmStatic fun orFalse(value: Boolean?): Boolean = value ?: false

    @JvmStatic fun orZero(value: Int?): Int = value ?: 0

    @JvmStatic fun orZero(value: Long?): Long = value ?: 0L

    @JvmStatic fun orZero(value: Double?): Double = value ?: 0.0

    /**
     * For example, orDefault(null) is -1, which isValid then rejects as unset.
     */
    @JvmStatic fun orDefault(value: Int?): Int = value ?: -1

    @JvmStatic fun orDefault(value: Long?): Long = value ?: -1L

    @JvmStatic fun isValid(value: Int?): Boolean = value != null && value > 0

    @JvmStatic fun isValid(value: Long?): Boolean = value != null && value > 0L

    @JvmStatic fun isValidId(value: Int?): Boolean = value != null && value > 0

    @JvmStatic fun isPositive(value: Int?): Boolean = value != null && value > 0

    /**
     * Null counts as zero here, so isZero(null) is true, while isNotNullOrZero(null) and
     * toBoolean(null as Int?) are false.
     */
    @JvmStatic fun isZero(value: Int?): Boolean = (value ?: 0) == 0

    @JvmStatic fun isNotNullOrZero(value: Int?): Boolean = value != null && value != 0

    @JvmStatic fun toBoolean(value: Int?): Boolean = value != null && value != 0

    @JvmStatic fun toBoolean(value: Boolean?): Boolean = value == true

    /**
     * Only "true", in any letter case, is true; "1", "yes" and null are all false.
     */
    @JvmStatic fun toBoolean(value: String?): Boolean = value.equals("true", ignoreCase = true)

    /**
     * Trimming first makes " 42 " give 42; text that fails to parse, such as "4.2" or a number
     * beyond the Long range, gives 0.
     */
    @JvmStatic fun toLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic fun toLong(value: Number?): Long = value?.toLong() ?: 0L

    /**
     * toInt truncates a fraction (3.9 gives 3) and keeps only the low 32 bits of a Long outside
     * the Int range.
     */
    @JvmStatic fun toIntOrZero(value: Number?): Int = value?.toInt() ?: 0

    @JvmStatic fun toIntOrZero(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    @JvmStatic fun toLongOrZero(value: Number?): Long = value?.toLong() ?: 0L

    @JvmStatic fun toLongOrZero(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic fun toFloatOrZero(value: Number?): Float = value?.toFloat() ?: 0f

    /**
     * Blank text such as "  " fails hasText, hasValue and isNotNullOrBlank, but passes isNotEmpty
     * and isNotNullOrEmpty.
     */
    @JvmStatic fun hasText(value: CharSequence?): Boolean = !value.isNullOrBlank()

    @JvmStatic fun isNotEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @JvmStatic fun isNotNullOrEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    @JvmStatic fun isNotNullOrEmpty(value: Collection<*>?): Boolean = !value.isNullOrEmpty()

    @JvmStatic fun isNotNullOrBlank(value: CharSequence?): Boolean = !value.isNullOrBlank()

    @JvmStatic fun hasValue(value: CharSequence?): Boolean = !value.isNullOrBlank()

    @JvmStatic fun hasValue(value: Int?): Boolean = value != null && value > 0

    /**
     * False for null and for any size other than one.
     */
    @JvmStatic fun hasSingleItem(value: Collection<*>?): Boolean = value?.size == 1

    @JvmStatic fun areEqual(first: Any?, second: Any?): Boolean = first == second

    /** A count is known once it has been loaded (it is null before). */
    @JvmStatic fun isCountKnown(value: Int?): Boolean = value != null

    /**
     * Unlike isValid, this accepts zero: isCountValid(0) is true and isCountValid(-1) is false.
     */
    @JvmStatic fun isCountValid(value: Int?): Boolean = value != null && value >= 0
}
