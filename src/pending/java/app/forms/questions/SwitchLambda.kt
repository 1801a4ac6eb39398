/*
 * Implements a one-argument callback whose behaviour is picked by an integer kind fixed at
 * construction, with the captured object as its receiver or context, so that a single class can
 * stand in for many small closures across forms, news, staff, selection dialogs, file handling and
 * descriptor resolution. invoke dispatches on kind; related kinds share a helper (toggleSelection,
 * handleEvent, updateList, resolveKey, testDescriptor), which switches on kind again to choose the
 * captured object's type. Each branch casts both option and captured to the type it expects, so a
 * callback built with a mismatched kind and object fails with ClassCastException when it is
 * invoked, not when it is built.
 */
package app.forms.questions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.base.resolveThemeColor
import app.lambda.ReservedKeys
import app.news.ui.NewsAdapter
import app.news.ui.NewsDetailsNav
import assessments.choices.DropdownChoiceViewHolder
import assessments.choices.MultiChoiceViewHolder
import assessments.choices.SingleChoiceViewHolder
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.media.settings.ui.NotificationsViewModel
import com.branelor.media.staff.ui.details.StaffDetailBottomSheet
import com.branelor.rooms.classinfo.ui.ClassInfoFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.submit.assignment.SubmissionHistoryFragment
import com.branelor.wmrhsd.R
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.launchdarkly.sdk.android.i0_2
import detailsmodels.Choice
import formsmodels.DateTimeQuestion
import formsmodels.QuestionOption
import selection.SelectionItem
import names.FqName
import builtins.JavaClassMapping
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.DescriptorKind
import descriptors.ModuleDescriptor
import resolve.DescriptorUtils
import naming.NameUtils
import helpers.navControllerOf
import helpers.withAnnotations
import descriptorimpl.TypeDescriptor
import structure.ClassInfo
import structure.TypeParamDescriptor
import mapping.MappingTable
import mapping.PlatformClasses
import annotations.AnnotationMapper
import annotationmodel.AnnotationDescriptor
import lazyresolve.AnnotationContext
import lazyresolve.TypeParameterResolver
import lazydescriptors.LazyTypeParameter
import resolvecontext.OwnerLazy
import config.ConfigHolder
import events.EventSink
import eventmodel.SdkEvent
import sdk.SdkInstance
import compat.SelfPermissions
import webview.WebViewArgs
import progress.CircularIndicatorDrawable
import progress.CircularProgressSpec
import progress.LayoutProvider
import progress.SizeProvider
import gallerynav.GalleryDirections
import builtintypes.ArrayTypeArgs
import settingsmodels.UserInfo
import java.io.File
import java.io.FileFilter
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One-argument function whose behaviour is chosen by [kind]; [captured] is the object the chosen branch works on.
 */
class SwitchLambda(val kind: Int, val captured: Any?) : (Any?) -> Any? {

    /**
     * Only kind 23 runs the first branch; every other caller, such as kind 26, tests whether the
     * captured type's fully qualified name is a key of PlatformClasses.classes. For kind 23 the
     * containing declaration must be a ClassDescriptor or the cast throws.
     */
    fun testDescriptor(descriptor: DeclarationDescriptor): Boolean = when (kind) {
        23 -> descriptor.kind() == DescriptorKind.DECLARATION
            && JavaClassMapping.mutableClasses.containsKey(DescriptorUtils.fqNameOf(descriptor.containingDeclaration() as ClassDescriptor))

        else -> PlatformClasses.classes.containsKey(NameUtils.toFqName(captured as TypeDescriptor))
    }

    fun resolveKey(s1: String): String? = when (kind) {
        13 -> {
            // Keys whose prefix before ':' is reserved are dropped.
            val colonIndex = s1.indexOf(':')
            // Because colonIndex must be greater than zero, a key with no colon or a leading colon
            // is always kept. For example, with "abc" reserved, "abc:def" gives null while ":def"
            // and "abc" come back unchanged.
            val isReserved = colonIndex > 0 && ReservedKeys.reservedPrefixes.contains(s1.substring(0, colonIndex))
            if (isReserved) null else s1
        }

        else -> run {
            // Kinds other than 13 (such as 16) read a nested object under the key s1 from the
            // captured JsonObject and return its "id" value as a String.
            val parsedObject = ((captured as JsonObject).y[s1] as JsonObject)
            val get: String = parsedObject.B("id").r()
            get
        }
    }

    /**
     * Kind 7 binds to a dropdown holder and kind 8 to a multi-choice holder; kind 9 and any other
     * kind fall to the single-choice holder.
     */
    fun handleEvent(option: Choice): Unit = when (kind) {
        7 -> {
            (captured as DropdownChoiceViewHolder).binding.choice = option
            Unit
        }
        8 -> {
            (captured as MultiChoiceViewHolder).binding.choice = option
            Unit
        }
        else -> {
            (captured as SingleChoiceViewHolder).binding.choice = option
            Unit
        }
    }

    fun updateList(list: MutableList<SelectionItem>): Unit = when (kind) {
        10 -> {
            (captured as ClassInfoFragment).adapter.submitList(list)
            Unit
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            val dialog = captured as SelectionBottomSheetDialog<SelectionItem>
            // A non-empty result reports its first item as the single selection; an empty one
            // calls resultCallback instead, if one is set.
            if (list.isNotEmpty()) {
                dialog.onSingleSelection.invoke(list.first())
            } else {
                dialog.resultCallback?.invoke()
            }
            val selectedItems = list.map { it }
            dialog.onMultiSelection.invoke(selectedItems)
            // placeholder receives copies of the initial selection and of the new one, so it can
            // compare the two.
            dialog.placeholder.invoke(dialog.initSelectedItems.toList().map { it }, selectedItems)
            // While the view model is still saving, the done button is disabled and shows a small
            // progress indicator in the primary theme colour with the saving text; otherwise the
            // dialog is dismissed at once.
            if (dialog.viewModel.isSavingState.value == true) {
                val b = dialog.doneBinding
                val doneButton: MaterialButton = b.doneButton
                doneButton.isClickable = false
                doneButton.isEnabled = false
                val primaryColor = dialog.requireContext().resolveThemeColor(R.attr.colorPrimary)
                val circularProgressSpec = CircularProgressSpec(doneButton.context, null, 0, R.style.Widget_Material3_CircularProgressIndicator_ExtraSmall)
                circularProgressSpec.indicatorColors = intArrayOf(primaryColor)
                val circularProgressDrawable = CircularIndicatorDrawable(
                    doneButton.context,
                    circularProgressSpec,
                    SizeProvider(circularProgressSpec),
                    LayoutProvider(circularProgressSpec)
                )
                doneButton.icon = circularProgressDrawable
                doneButton.text = dialog.requireContext().getString(R.string.saving)
            } else {
                dialog.dismissDialog()
            }
            Unit
        }
        else -> {
            (captured as SubmissionHistoryFragment).adapter.run {
                submitList(list)
            }
            Unit
        }
    }

    fun toggleSelection(option: QuestionOption): Unit = when (kind) {
        1 -> {
            // The selected flag and the selectedItems list are kept in step: the option is added
            // when absent and removed when present, so a second tap undoes the first.
            option.selected = !option.selected
            val q0 = captured as MultiSelectQuestionViewHolder
            val list = q0.selectedItems
            val contains = list.contains(option)
            if (!contains) {
                list.add(option)
            } else {
                list.remove(option)
            }
            val q = q0.binding
            with(q) {
                val view1 = q0.binding.selectedCountView
                val view2: TextView = view1
                val context: Context = root.getContext()
                val selectedItemsSize = q0.selectedItems.size
                val items = arrayOfNulls<Any>(1)
                items[0] = selectedItemsSize
                val items_selected: String? = context.getString(R.string.items_selected, *items)
                // With no selections the count text is cleared to an empty string; with, say,
                // three it shows the items_selected string formatted with 3.
                var str = if (!q0.selectedItems.isEmpty()) items_selected else null
                if (str == null) {
                    str = ""
                }
                view2.text = str
                // A visibility of 0 is View.VISIBLE; the hint and the container background are
                // removed only once, the first time a selection exists while the hint is still
                // showing.
                if (hintView.visibility == 0 && q0.selectedItems.size > 0) {
                    hintView.visibility = View.GONE
                    container.background = null
                }
                Unit
            }
            Unit
        }
        else -> {
            val recordDescriptor = captured as ChoiceQuestionHolder
            if (recordDescriptor.binding.hintView.visibility == 0) {
                val binding = recordDescriptor.binding
                run {
                    binding.hintView.visibility = View.GONE
                    binding.container.background = null
                }
            }
            val q1 = option
            q1.selected = !q1.selected
            Unit
        }
    }

    override fun invoke(option: Any?): Any? = when (kind) {
        0 -> {
            // The picker value is taken as milliseconds since the epoch.
            val time = option as Long
            val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
            // Both formats use UTC so the day shown matches the day stored regardless of the
            // device time zone; for example 0L gives "Jan 1, 1970" in an English locale and stores
            // "1970-01-01".
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val formattedDate: String = dateFormat.format(time)
            with(captured as DateQuestionViewHolder2) {
                // A picked date clears any earlier validation error on the input.
                binding.inputLayout.error = null
                binding.dateField.setText(formattedDate)
                val question = binding.question as DateTimeQuestion
                val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                isoFormat.timeZone = TimeZone.getTimeZone("UTC")
                question.date = isoFormat.format(time)
                Unit
            }
            Unit
        }
        1 -> {
            toggleSelection(option as QuestionOption)
        }
        2 -> {
            toggleSelection(option as QuestionOption)
        }
        3 -> {
            ((captured as NewsAdapter).newsViewModel).navigate(
                NewsDetailsNav(
                    option as NewsUI
                )
            )
            Unit
        }
        4 -> {
            option as View
            val recordDescriptor = captured as NewsDetailsDialogFragment
            // Navigation to the gallery happens only when the article has at least one gallery
            // image; the start position is the cover image's index in imagesToGallery, which is -1
            // if the cover is not in that list.
            val allGalleryImages: Boolean? = recordDescriptor.newsArticle.gallery_images.isNullOrEmpty().let { !it }
            if (allGalleryImages!!) {
                val imageArray = recordDescriptor.newsArticle.cover_image
                val i = recordDescriptor.imagesToGallery.indexOf(imageArray)
                navControllerOf(recordDescriptor).navigate(
                    GalleryDirections(
                        R.id.action_newsDetailsFragment_to_Gallery,
                        recordDescriptor.imagesToGallery,
                        i
                    )
                )
                Unit
            }
            Unit
        }
        5 -> {
            val a = option as UserInfo?
            (captured as NotificationsViewModel).selectedUser.postValue(a?.userId)
            Unit
        }
        6 -> {
            val intent = option as Intent?
            if (intent != null) {
                val sheet = captured as StaffDetailBottomSheet
                // A call intent runs only when the CALL_PHONE check returns something other than
                // -1, PackageManager.PERMISSION_DENIED; otherwise the permission is requested with
                // code 154 and callEvent is left as it is.
                if (intent.action == Intent.ACTION_CALL) {
                    val a1 =
                        SelfPermissions.check(sheet.requireContext(), Manifest.permission.CALL_PHONE) != -1
                    if (a1) {
                        sheet.startIntent(intent)
                        sheet.viewModel.callEvent.postValue(null)
                    } else {
                        sheet.requestPermissions(
                            arrayOf(Manifest.permission.CALL_PHONE),
                            154
                        )
                    }
                } else {
                    if (intent.action == Intent.ACTION_VIEW) {
                        val y = navControllerOf(sheet)
                        // A view intent opens the in-app web view with its "url" extra, or an
                        // empty string when the extra is missing, rather than starting the intent.
                        val q2 = intent.getStringExtra("url")
                        y.navigate(
                            R.id.webview_fragment_nav_graph,
                            WebViewArgs.toBundle(q2 ?: "", ""),
                            null,
                            null
                        )
                    } else {
                        sheet.startIntent(intent)
                    }
                    // Every handled non-call intent clears callEvent so the same event is not
                    // acted on twice.
                    sheet.viewModel.callEvent.postValue(null)
                }
            }
            Unit
        }
        7 -> {
            handleEvent(option as Choice)
        }
        8 -> {
            handleEvent(option as Choice)
        }
        9 -> {
            handleEvent(option as Choice)
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            updateList(option as MutableList<SelectionItem>)
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            updateList(option as MutableList<SelectionItem>)
        }
        12 -> {
            @Suppress("UNCHECKED_CAST")
            updateList(option as MutableList<SelectionItem>)
        }
        13 -> {
            resolveKey(option as String)
        }
        14 -> {
            (option as File).listFiles(captured as FileFilter)
        }
        15 -> {
            (option as File).renameTo((captured as File))
        }
        16 -> {
            resolveKey(option as String)
        }
        17 -> {
            ((captured as EventSink).dispatch((option as SdkInstance) as SdkEvent))
            Unit
        }
        19 -> {
            @Suppress("UNCHECKED_CAST")
            (option as MutableMap<Any?, Any?>).putAll((captured as ConfigHolder).config().values())
            Unit
        }
        20 -> {
            val cls = option as WeakReference<*>
            // Returns true when the referent has been cleared or is the captured activity, so
            // stale references also match.
            cls.get() == null || cls.get() == (captured as Activity)
        }
        21 -> {
            // Returns a marker instead of recursing when a collection contains itself, as in a
            // collection's string form.
            if (option === (captured as AbstractCollection<*>)) "(this Collection)" else option.toString()
        }
        22 -> {
            val element = option as String
            @Suppress("UNCHECKED_CAST")
            (captured as ArrayList<String>).add(element)
            Unit
        }
        23 -> {
            testDescriptor(option as DeclarationDescriptor)
        }
        24 -> {
            (option as ModuleDescriptor).builtIns.arrayType((captured as ArrayTypeArgs).variance())
        }
        25 -> {
            val method = option as Method
            // Synthetic methods are always rejected; for any non-enum class every other method is
            // kept.
            val synthetic = method.isSynthetic
            if (synthetic) {
                false
            } else if ((captured as ClassInfo).isEnumClass()) {
                // Enum classes leave out their generated values() and valueOf(String).
                val name = method.name
                val isEnumMember = when {
                    // Only the exact signatures values() and valueOf(String) are removed, so an
                    // overload such as valueOf(Int) stays.
                    name == "values" -> method.parameterTypes.size == 0
                    name == "valueOf" -> method.parameterTypes.contentEquals(arrayOf<Class<*>>(java.lang.String::class.java))
                    else -> false
                }
                !isEnumMember
            } else {
                true
            }
        }
        26 -> {
            testDescriptor(option as DeclarationDescriptor)
        }
        27 -> {
            val c = option as FqName
            val stateProvider = captured as MappingTable
            val toMap: MutableMap<Any?, Any?>? = run {
                val destination: MutableMap<Any?, Any?> = mutableMapOf()
                for (item in stateProvider.values.entries) {
                    val FqName0 = item.key as FqName
                    // An entry matches when its key equals the requested name or equals its
                    // parent; the root name has no parent, so it only matches itself.
                    val a = if (c == FqName0) true else (if (c.isRoot) null else c.parent()) == FqName0
                    if (a) {
                        destination[item.key] = item.value
                    }
                }
                destination
            }.ifEmpty { null }
            // Among the matching entries, pick the one whose name is closest to the requested one.
            var entry: Map.Entry<Any?, Any?>? = null
            if (toMap != null) {
                val iterator = toMap.entries.iterator()
                if (iterator.hasNext()) {
                    var candidate: Map.Entry<Any?, Any?> = iterator.next()
                    if (iterator.hasNext()) {
                        // A single match is returned directly; with several, each key is combined
                        // with the requested name through i0_2.P and the entry whose string is
                        // shortest wins, with the earlier entry kept on a tie.
                        var minLength = run {
                            val c1 = candidate.key as FqName
                            i0_2.P(c1, c).asString().length
                        }
                        do {
                            val element = iterator.next()
                            val length = run {
                                val c1 = element.key as FqName
                                i0_2.P(c1, c).asString().length
                            }
                            if (minLength > length) {
                                minLength = length
                                candidate = element
                            }
                        } while (iterator.hasNext())
                    }
                    entry = candidate
                }
            }
            entry?.value
        }
        28 -> {
            val annotationContext = captured as AnnotationContext
            // Maps the descriptor with the context and options held by the captured
            // AnnotationContext.
            AnnotationMapper.mapAnnotation(annotationContext.context, (option as AnnotationDescriptor), annotationContext.options)
        }
        else -> {
            val recordDescriptor = option as TypeParamDescriptor
            val mappingTable = captured as TypeParameterResolver
            // A type parameter not owned by this resolver yields null; an owned one gets a lazy
            // descriptor whose index is shifted by the offset, so index 1 with an offset of 2
            // becomes 3.
            mappingTable.typeParameters[recordDescriptor]?.let { index ->
                val context = mappingTable.context
                LazyTypeParameter(
                    withAnnotations(
                        OwnerLazy(
                            context.components,
                            mappingTable,
                            context.lazyDelegate
                        ),
                        mappingTable.containingDeclaration.annotations
                    ),
                    recordDescriptor,
                    mappingTable.typeParametersIndexOffset + index,
                    mappingTable.containingDeclaration
                )
            }
        }
    }
}
