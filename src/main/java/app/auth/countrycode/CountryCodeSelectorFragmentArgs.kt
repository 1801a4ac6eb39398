/*
 * Holds the navigation arguments for the country code selector: the full country array and the
 * currently selected country. Equality, hashing and toString are written out so the array is
 * compared and printed by its contents instead of by reference. fromBundle rebuilds the arguments
 * from a Bundle and throws IllegalArgumentException when either key is missing or holds null.
 */
package app.auth.countrycode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.auth.login.ui.adapters.CountryCode
import java.io.Serializable

public data class CountryCodeSelectorFragmentArgs(
  public val countries: Array<CountryCode>,
  public val selectedCountry: CountryCode,
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CountryCodeSelectorFragmentArgs) return false
    // Compares the arrays element by element, so two args with equal countries in the same order
    // are equal.
    if (!countries.contentEquals(other.countries)) return false
    if (selectedCountry != other.selectedCountry) return false
    return true
  }

  override fun hashCode(): Int {
    // Mixes the content hash with selectedCountry using the 31 multiplier, so args that are equal
    // by contents hash alike.
    var result = countries.contentHashCode()
    result = 31 * result + selectedCountry.hashCode()
    return result
  }

  override fun toString(): String =
      "CountryCodeSelectorFragmentArgs(countries=${countries.contentToString()}, selectedCountry=$selectedCountry)"

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CountryCodeSelectorFragmentArgs {
      // Sets the class loader so the CountryCode parcels stored in the bundle can be unmarshalled.
      bundle.classLoader = CountryCodeSelectorFragmentArgs::class.java.classLoader
      val __countries : Array<CountryCode>
      if (bundle.containsKey("countries")) {
        val __array = bundle.getParcelableArray("countries")
        __countries = if (__array != null) {
          // getParcelableArray yields Parcelable elements, so each is cast; an element of another
          // type throws ClassCastException.
          __array.map { it as CountryCode }.toTypedArray()
        } else {
          throw IllegalArgumentException("Argument \"countries\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"countries\" is missing and does not have an android:defaultValue")
      }
      val __selectedCountry : CountryCode?
      if (bundle.containsKey("selectedCountry")) {
        // Reads the value only when CountryCode is Parcelable or Serializable, otherwise throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(CountryCode::class.java) ||
            Serializable::class.java.isAssignableFrom(CountryCode::class.java)) {
          __selectedCountry = bundle.get("selectedCountry") as CountryCode?
        } else {
          throw UnsupportedOperationException(CountryCode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__selectedCountry == null) {
          throw IllegalArgumentException("Argument \"selectedCountry\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedCountry\" is missing and does not have an android:defaultValue")
      }
      return CountryCodeSelectorFragmentArgs(__countries, __selectedCountry)
    }
  }
}
