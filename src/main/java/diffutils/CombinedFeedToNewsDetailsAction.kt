/*
 * Navigation directions from the combined feed to the news details screen, which pack the article
 * into a bundle under the key newsArticle.
 */
package diffutils

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.wmrhsd.R
import java.io.Serializable

data class CombinedFeedToNewsDetailsAction(
  val newsArticle: NewsUI
) : NavDirections {
  override fun getActionId(): Int = R.id.action_combinedFeed_to_newsDetailsFragment

  override fun getArguments(): Bundle {
      val result = Bundle()
      // The type check runs on each call: Parcelable is preferred, Serializable is the fallback,
      // and any other type throws UnsupportedOperationException.
      if (Parcelable::class.java.isAssignableFrom(NewsUI::class.java)) {
        result.putParcelable("newsArticle", this.newsArticle as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NewsUI::class.java)) {
        result.putSerializable("newsArticle", this.newsArticle as Serializable)
      } else {
        throw UnsupportedOperationException(NewsUI::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  override fun toString(): String =
    "ActionCombinedFeedToNewsDetailsFragment(newsArticle=" + newsArticle + ")"
}
