/*
 * Gives the BooleanUtils checks extension and top-level forms that delegate to it, so both forms
 * follow the same rules. Several names are aliases of one check, and a few small checks are
 * written here inline.
 */
package mathutils

// Extension forms of BooleanUtils, for `import mathutils.isTrue` and the like.

fun Boolean?.isTrue(): Boolean = BooleanUtils.isTrue(this)

fun Boolean?.orFalse(): Boolean = BooleanUtils.orFalse(this)

fun Int?.orZero(): Int = BooleanUtils.orZero(this)

fun Long?.orZero(): Long = BooleanUtils.orZero(this)

fun Double?.orZero(): Double = BooleanUtils.orZero(this)

/**
 * Same result as orZero on Int?, under another name.
 */
fun Int?.orZeroInt(): Int = BooleanUtils.orZero(this)

fun Long?.longOrZero(): Long = BooleanUtils.orZero(this)

/**
 * The unset value is -1, not 0; isValid rejects both.
 */
fun Int?.orDefault(): Int = BooleanUtils.orDefault(this)

fun Long?.orDefault(): Long = BooleanUtils.orDefault(this)

fun Int?.isValid(): Boolean = BooleanUtils.isValid(this)

fun Long?.isValid(): Boolean = BooleanUtils.isValid(this)

fun Int?.isValidId(): Boolean = BooleanUtils.isValidId(this)

/**
 * True for null, zero and negatives such as -1L.
 */
fun Long?.isUnset(): Boolean = !BooleanUtils.isValid(this)

fun Int?.isPositive(): Boolean = BooleanUtils.isPositive(this)

@JvmName("isPositiveOf")
fun isPositive(value: Int?): Boolean = BooleanUtils.isPositive(value)

fun Int?.isZero(): Boolean = BooleanUtils.isZero(this)

@JvmName("isZeroOf")
fun isZero(value: Int?): Boolean = BooleanUtils.isZero(value)

fun Int?.isNotNullOrZero(): Boolean = BooleanUtils.isNotNullOrZero(this)

fun Int?.toBoolean(): Boolean = BooleanUtils.toBoolean(this)

fun String?.toIntOrZero(): Int = BooleanUtils.toIntOrZero(this)

fun Number?.toIntOrZero(): Int = BooleanUtils.toIntOrZero(this)

fun String?.toLongOrZero(): Long = BooleanUtils.toLongOrZero(this)

fun Number?.toLongOrZero(): Long = BooleanUtils.toLongOrZero(this)

fun CharSequence?.hasText(): Boolean = BooleanUtils.hasText(this)

/**
 * Same check as hasText, so blank text such as "  " counts as no data, unlike with
 * isNotNullOrEmpty.
 */
fun CharSequence?.hasData(): Boolean = BooleanUtils.hasText(this)

fun CharSequence?.isNotNullOrEmpty(): Boolean = BooleanUtils.isNotNullOrEmpty(this)

fun Collection<*>?.isNotNullOrEmpty(): Boolean = BooleanUtils.isNotNullOrEmpty(this)

fun Collection<*>?.isListEmpty(): Boolean = this.isNullOrEmpty()

fun Any?.isAbsent(): Boolean = this == null

fun Any?.isPresent(): Boolean = this != null

fun String?.orEmptyText(): String = this ?: ""

/** A character limit applies when it is set and positive. */
fun Int?.hasLimit(): Boolean = this != null && this > 0

/** Characters left below zero means the text is over its limit. */
fun Int.isOverLimit(): Boolean = this < 0

/**
 * A missing boolean counts as true here, the opposite of orFalse.
 */
fun Boolean?.orTrue(): Boolean = this ?: true
