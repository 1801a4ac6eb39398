/*
 * Version made of major, minor and patch numbers plus an optional pre-release label. Ordering goes
 * by a single BigInteger built from the three numbers.
 */
package window

import java.math.BigInteger

class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String
) : Comparable<SemanticVersion> {

    companion object {
        private val UNSPECIFIED = SemanticVersion(0, 0, 0, "")
        internal val DEFAULT_VERSION = SemanticVersion(0, 1, 0, "")
        private val MAX_VERSION = SemanticVersion(1, 0, 0, "")
    }

    override fun compareTo(other: SemanticVersion): Int {
        return versionNumber.compareTo(other.versionNumber)
    }

    /**
     * Each part fills three decimal places, so 1.2.3 becomes (1×1000+2)×1000+3 = 1002003. The
     * value is computed once, on first use.
     */
    private val versionNumber: BigInteger by lazy {
        val versionNumberMultiplier = BigInteger.valueOf(1000)
        BigInteger.valueOf(major.toLong())
            .multiply(versionNumberMultiplier).add(BigInteger.valueOf(minor.toLong()))
            .multiply(versionNumberMultiplier).add(BigInteger.valueOf(patch.toLong()))
    }

    /**
     * preRelease is ignored here, so 1.0.0-beta equals 1.0.0, which agrees with compareTo and
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SemanticVersion) {
            return false
        }
        return major == other.major &&
            minor == other.minor &&
            patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // Appends -preRelease only when the label is not empty; for example, 1.2.3 with label rc
        // gives 1.2.3-rc.
        return "$major.$minor.$patch${if (preRelease.isEmpty()) "" else "-$preRelease"}"
    }
}
