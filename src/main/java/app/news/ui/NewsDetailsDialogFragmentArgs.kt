/*
 * Holds the required news article argument for the details dialog and rebuilds it from a
 * navigation Bundle, rejecting bundles that cannot supply it.
 */
package app.news.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.branelor.media.news.ui.model.NewsUI
import java.io.Serializable

data class NewsDetailsDialogFragmentArgs(public val newsArticle: NewsUI) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): NewsDetailsDialogFragmentArgs {
            // Setting the class loader lets the bundle unmarshal NewsUI, which belongs to the
            // app's classes.
            bundle.classLoader = NewsDetailsDialogFragmentArgs::class.java.classLoader
            var `newsArticle`: NewsUI?
            if (bundle.containsKey("newsArticle")) {
                // This checks the NewsUI type, not the stored value; a type that is neither
                // Parcelable nor Serializable throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(NewsUI::class.java) ||
                        Serializable::class.java.isAssignableFrom(NewsUI::class.java)) {
                    `newsArticle` = bundle.get("newsArticle") as NewsUI?
                } else {
                    throw UnsupportedOperationException(NewsUI::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected, because the argument is
                // non-null.
                if (`newsArticle` == null) {
                    throw IllegalArgumentException("Argument \"newsArticle\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key always throws, since the argument has no default.
                throw IllegalArgumentException("Required argument \"newsArticle\" is missing and does not have an android:defaultValue")
            }
            return NewsDetailsDialogFragmentArgs(`newsArticle`)
        }
    }
}
