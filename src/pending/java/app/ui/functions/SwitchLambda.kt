/*
 * Implements a one-argument function whose behaviour is picked by the integer switchOn, and the
 * companion keeps a shared instance for most codes. invoke casts the argument to the type its code
 * expects. It then returns a view model state, a name, a flag or a normalized string, or it only
 * performs the cast and returns Unit. An argument of the wrong type makes the cast throw a
 * ClassCastException.
 */
package app.ui.functions

import android.widget.EditText
import browse.BrowseViewModel
import content.ContentItem
import contentui.ContentItemUi
import details.DetailsViewModel
import feed.CategoryItem
import feed.EventsFilterSelection
import feed.SectionType
import kotlin.jvm.internal.Lambda
import limits.Limits
import listing.ListingViewModel
import java.util.Locale
import options.OptionItem
import selection.SelectionItem
import brivelio.BriveLioSource

class SwitchLambda(@JvmField val switchOn: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    companion object {
        @JvmField
        val FAIL_LOAD = SwitchLambda(0)

        @JvmField
        val SUCCESS_LOAD = SwitchLambda(1)

        @JvmField
        val ITEM_CLICKED = SwitchLambda(2)

        @JvmField
        val ITEM_SELECTED = SwitchLambda(3)

        @JvmField
        val ITEM_CHECKED = SwitchLambda(4)

        @JvmField
        val ITEM_TOGGLE = SwitchLambda(5)

        init {
            // instances 6 and 7 are created but never kept
            SwitchLambda(6)
            SwitchLambda(7)
        }

        @JvmField
        val CLOSE_BOTTOM = SwitchLambda(8)

        @JvmField
        val FAIL_LOAD1 = SwitchLambda(9)

        @JvmField
        val SUCCESS_LOAD1 = SwitchLambda(10)

        @JvmField
        val FAIL_LOAD2 = SwitchLambda(11)

        @JvmField
        val SUCCESS_LOAD2 = SwitchLambda(12)

        @JvmField
        val GET_DATA_POINTS = SwitchLambda(13)

        @JvmField
        val GET_DATA_PREVIOUS = SwitchLambda(14)

        @JvmField
        val CLICK_MORE = SwitchLambda(15)

        @JvmField
        val IS_A_FEATURED_FEED_CATEGORY = SwitchLambda(16)

        @JvmField
        val FEATURE_CALLBACK = SwitchLambda(17)

        @JvmField
        val SCORE = SwitchLambda(18)

        @JvmField
        val UPDATE_SWITCH = SwitchLambda(19)

        @JvmField
        val GRADE_STUDENT = SwitchLambda(20)

        @JvmField
        val CLICK_ASSIGNMENT = SwitchLambda(21)

        @JvmField
        val GET_INFO = SwitchLambda(22)

        @JvmField
        val CHECKBOX = SwitchLambda(23)

        @JvmField
        val VALIDATE = SwitchLambda(24)

        @JvmField
        val REMOVE_FILTERS = SwitchLambda(25)

        @JvmField
        val FORMAT_NAME = SwitchLambda(26)

        @JvmField
        val SANITIZE = SwitchLambda(27)

        @JvmField
        val GET_URI = SwitchLambda(28)

        /**
         * Code 29 has no case of its own, so it takes the else branch of both invoke and
         * normalize, which drops one trailing colon from a String argument.
         */
        @JvmField
        val INSTANCE = SwitchLambda(29)
    }

    /**
     * Returns the field's current text as a String for every code.
     */
    fun editTextValue(text: EditText): String = when (switchOn) {
        4 -> text.text.toString()
        else -> text.text.toString()
    }

    /**
     * For example, code 26 turns "Abc" into "abc". Code 27 keeps "abc" but gives null for "Abc".
     * Code 28 turns "Hello World" into "_ello__orld", because uppercase letters and spaces fall
     * outside the allowed set. Other codes turn "key:" into "key" and "a::" into "a:".
     */
    fun normalize(value: String): String? = when (switchOn) {
        26 -> value.lowercase(Locale.US)
        27 -> {
            // keeps the value only when it starts with a lowercase letter
            val first = value.firstOrNull()
            if (first != null && first in 'a'..'z') value else null
        }
        28 -> Regex("[^a-z0-9_:./-]").replace(value, "_")
        else -> {
            // drops a trailing colon
            if (value.endsWith(':')) value.substring(0, value.lastIndex) else value
        }
    }

    /**
     * Logs the id at debug level through Timber for every code; a null id is logged as null.
     */
    fun changeDevice(deviceId: Long?) {
        when (switchOn) {
            13 -> timber.log.Timber.d("DEVICE ID $deviceId")
            else -> timber.log.Timber.d("DEVICE ID $deviceId")
        }
    }

    /**
     * Codes 2, 3, 6, 7, 13, 14, 15, 21 and 22 return nothing from their branch, so they fall
     * through to Unit after the cast or the log.
     */
    override fun invoke(p1: Any?): Any? {
        when (switchOn) {
            0 -> return (p1 as DetailsViewModel).errorState
            1 -> return (p1 as DetailsViewModel).successState
            2 -> {
            }
            // A null argument also makes this cast throw, since the target type is non-nullable.
            3 -> p1 as Boolean
            4 -> return editTextValue(p1 as EditText)
            5 -> return editTextValue(p1 as EditText)
            6, 7 -> p1 as String
            8 -> return ms.z_2.J(p1 as EventsFilterSelection)
            9 -> return (p1 as ListingViewModel).listErrorState
            10 -> return (p1 as ListingViewModel).listSuccessState
            11 -> return (p1 as BrowseViewModel).listErrorState
            12 -> return (p1 as BrowseViewModel).listSuccessState
            13, 14 -> changeDevice(p1 as Long?)
            // The nullable target type lets a null list pass, unlike the cast for code 22.
            15 -> p1 as List<*>?
            16 -> {
                val section = (p1 as CategoryItem).section
                return section == SectionType.LIVE_FEED || section == SectionType.NEWS
            }
            17, 18 -> return (p1 as OptionItem).name
            19 -> return (p1 as BriveLioSource).errorState
            20 -> return (p1 as BriveLioSource).successState
            21 -> p1 as SelectionItem
            22 -> p1 as List<*>
            23 -> return ContentItemUi(p1 as ContentItem)
            24, 25 -> {
                val value = (p1 as Number).toInt()
                // Code 24 always gives true. Code 25 compares the truncated value, so with a
                // minimum of 5 the input 4.9 becomes 4 and gives false.
                return if (switchOn == 24) true else value >= Limits.minimum
            }
            26, 27, 28 -> return normalize(p1 as String)
            else -> return normalize(p1 as String)
        }
        return Unit
    }
}
