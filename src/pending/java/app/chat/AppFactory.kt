/*
 * Gathers unrelated helpers in one class: fixed-value or empty implementations of many interfaces,
 * and companion functions that build dialogs from argument Bundles. It also maps nullable DTOs to
 * domain models with empty-string defaults, writes and parses type descriptors, pools queries,
 * caches a database wrapper, and gates log calls on the FirebaseCrashlytics tag. The class
 * declares no properties, so every instance and every companion INSTANCE field behaves the same.
 * Builders that take a mask use one scheme: a set bit swaps the matching argument for a fixed
 * default before the Bundle is filled. showSingleSelection and showMultiSelection are the instance
 * entry points that feed such masks to newSelectionSheet.
 */
package app.chat

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.FragmentManager
import badges.Badge
import chatlist.ChatList
import chatlist.Participant
import classinfo.ClassInfo
import classinfo.Teacher
import com.branelor.app.main.activity.PushNotificationMapper.Content
import com.branelor.attachments.AttachmentsBottomSheetDialog
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.provider.repository.models.CreateAttachmentResponse
import com.branelor.chat.provider.repository.remote.models.ChatListDTO
import com.branelor.core.ui.InstructionDialog
import com.branelor.rooms.classinfo.provider.data.remote.models.ClassInfoContentDTO
import com.branelor.rooms.classinfo.provider.data.remote.models.TeachersListDTO
import com.branelor.rooms.classinfo.provider.data.remote.models.TeachersResponseDTO
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.branelor.wmrhsd.R
import defaults.NullDefaults
import files.FileType
import push.ClassDestination
import push.ClassStreamDestination
import push.PushContentType
import push.PushDestination
import push.ResourceDestination
import sections.CoursePost
import sections.SectionPost
import sections.Section
import selection.HeaderSelectionItem
import selection.SelectionItem
import summary.PostSummary
import tabs.SectionTab
import threads.ChatThread
import java.io.File
import java.io.IOException

/**
 * One class implements all these interfaces at once, so a single instance can be handed wherever
 * any one of them is expected.
 */
class AppFactory() :
    g1.b_2, com.google.android.gms.tasks.Continuation<Any?, Any?>, bs.q0_2, lo.b_2, dg.k_2, dr.h0_2, eg.d_2, ic.m_2, ig.a_2, k0.k_2,
    kg.j_2, lo.a_2, `is`.b_2, n1.d_2, rp.g_2, ng.b_2 {

    /**
     * The argument is ignored, so this builds the same object as the no-argument constructor.
     */
    constructor(value: Any?) : this()

    /**
     * Each override from here to x is a body with no effect or a fixed answer: null files, a new
     * default object, GRANTED, or false. Callers therefore never see side effects from them.
     */
    override fun a(context: Context) {}
    override fun b(file: File): File? = null
    override fun c(forceNew: Boolean): File? = null
    override fun d(): xg.a_2 = xg.a_2.GRANTED
    /**
     * Unlike the other overrides, this builds a new object from the key on every call instead of
     * returning a shared value.
     */
    override fun d0(key: String): lo.a_2 = com.launchdarkly.sdk.android.d0_2(key)
    override fun e() {}
    override fun f(): qf.h_2 = qf.h_2()
    override fun g(callback: xg.b_2) {}
    override fun h(level: lo.c_2, str: String, value1: Any?, value2: Any?) {}
    override fun j(noBatchCallback: Function0<*>, batchCallback: Function2<*, *, *>) {}
    override fun j0() {}

    // First strong directionality: 0 for right-to-left, 1 for left-to-right, 2 when undetermined
    override fun k(charSeq: CharSequence, count: Int): Int {
        var state = 2
        var i = 0
        while (i < count && state == 2) {
            state = when (Character.getDirectionality(charSeq[i])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1
                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0
                else -> 2
            }
            i++
        }
        return state
    }
    override fun l(): kg.i_2 = kg.i_2()
    override fun m(level: lo.c_2): Boolean = false
    override fun n() {}
    override fun p(userInfo: qf.h_2) {}
    override fun p0(index: Int, properties: Any?) {}
    override fun q(batchId: dg.a_2, callback: Function1<*, *>) {}
    override fun r(level: lo.c_2, str: String, properties: Any?) {}
    override fun s(level: lo.c_2, str: String, vararg args: Any?) {}
    override fun t(excludeFiles: Set<*>): File? = null
    override fun u(): File? = null
    override fun v(datadogContext: qf.a_2, asyncExecutionAllowed: Boolean, callback: androidx.lifecycle.u1_2) {}
    override fun w(level: lo.c_2, value: Any?) {}
    override fun x(callback: xg.b_2) {}

    companion object {
        /**
         * The thirteen INSTANCE fields are separate objects, but with no state in the class they
         * are interchangeable.
         */
        @JvmField
        val INSTANCE_Y = AppFactory()
        @JvmField
        val INSTANCE_Z = AppFactory()
        @JvmField
        val INSTANCE_A = AppFactory()
        @JvmField
        val INSTANCE_B = AppFactory()
        @JvmField
        val INSTANCE_C = AppFactory()
        @JvmField
        val INSTANCE_D = AppFactory()
        @JvmField
        val INSTANCE_E = AppFactory()
        @JvmField
        val INSTANCE_F = AppFactory()
        @JvmField
        val INSTANCE_G = AppFactory()
        @JvmField
        val INSTANCE_H = AppFactory()
        @JvmField
        val INSTANCE_I = AppFactory()
        @JvmField
        val INSTANCE_J = AppFactory()
        @JvmField
        val INSTANCE_K = AppFactory()

        /**
         * Returns false when the context map has no "session-replay" entry, when there is no entry
         * for viewId, or when "has_replay" is missing or not a Boolean. Only an actual Boolean
         * true gives true.
         */
        @JvmStatic
        fun hasSessionReplay(datadogContext: qf.a_2, viewId: String): Boolean {
            val serviceFeature = datadogContext.o
            val sessionReplay = serviceFeature["session-replay"] as Map<*, *>? ?: return false
            val host = sessionReplay[viewId] as? Map<*, *>
            return (host?.get("has_replay") as? Boolean) ?: false
        }

        @JvmStatic
        fun linePath(
            fromX: Float,
            fromY: Float,
            toX: Float,
            toY: Float
        ): Path = Path().apply {
            moveTo(fromX, fromY)
            lineTo(toX, toY)
        }

        // Bits of mask mark the arguments that take their default value
        @JvmStatic
        fun showAttachmentsSheet(
            fragmentManager: FragmentManager,
            attachments: ArrayList<Attachment>?,
            links: ArrayList<out Parcelable>?,
            sectionName: String,
            attachmentListener: Function1<*, *>,
            linkListener: Function1<*, *>?,
            imageLimit: Int,
            documentLimit: Int,
            formsLimit: Int,
            mask: Int
        ) {
            // Local copies let the mask overwrite arguments without touching the caller's
            // references.
            var attachmentsList = attachments
            var linksList = links
            var linksListener = linkListener
            if ((mask and 0x2) != 0) {
                attachmentsList = arrayListOf()
            }
            if ((mask and 0x4) != 0) {
                linksList = arrayListOf()
            }
            // Bit 0x20 swaps in a listener that does nothing. Without that bit, linkListener must
            // be non-null, because the later `!!` throws on null.
            if ((mask and 0x20) != 0) {
                linksListener = { _: Any? -> }
            }
            val imagesLimit = if ((mask and 0x100) != 0) 0 else imageLimit
            val documentsLimit = if ((mask and 0x200) != 0) 0 else documentLimit
            val formsAttachmentLimit = if ((mask and 0x400) != 0) 0 else formsLimit
            // Unlike the other bits, 0x800 does not pick a default for an argument. It alone
            // decides alt_description_required, which is true only when the bit is set.
            val altRequired = (mask and 0x800) != 0
            val dialog = AttachmentsBottomSheetDialog()
            dialog.attachmentListener = attachmentListener
            dialog.linkListener = linksListener!!
            val bundle = Bundle()
            bundle.putParcelableArrayList("attachmentsList", attachmentsList)
            bundle.putParcelableArrayList("linksList", linksList)
            bundle.putString("sectionName", sectionName)
            // hideLinks and showVideo are always written as false, whatever the mask.
            bundle.putBoolean("hideLinks", false)
            bundle.putBoolean("showVideo", false)
            bundle.putInt("imagesLimit", imagesLimit)
            bundle.putInt("documentsLimit", documentsLimit)
            bundle.putInt("formsAttachmentLimit", formsAttachmentLimit)
            bundle.putBoolean("alt_description_required", altRequired)
            dialog.h0(bundle)
            // The tag is the literal text "javaClass", not a class name.
            dialog.s0(fragmentManager, "javaClass")
        }

        // Bits of mask mark the arguments that take their default value
        @JvmStatic
        fun newSelectionSheet(
            factory: AppFactory,
            fragmentManager: FragmentManager,
            title: String?,
            items: Array<out SelectionItem>,
            selectedItems: Array<out SelectionItem>,
            minOneSelected: Boolean,
            singleSelection: Boolean,
            isSearchActive: Boolean,
            isSavingActive: Boolean,
            listHeaders: Boolean,
            onItemSelected: Function1<*, *>?,
            onSelectionChanged: Function1<*, *>?,
            onNoFilterSelected: Function0<*>?,
            mask: Int
        ): SelectionBottomSheetDialog<SelectionItem> {
            // The bits from 0x10 upward each force their argument to false or to a no-op listener.
            // For example, 3536 (0xDD0) sets 0x10, 0x40, 0x80, 0x100, 0x400 and 0x800, which
            // leaves singleSelection and onItemSelected as passed.
            val minOne = if ((mask and 0x10) != 0) false else minOneSelected
            val single = if ((mask and 0x20) != 0) false else singleSelection
            val searchActive = if ((mask and 0x40) != 0) false else isSearchActive
            val savingActive = if ((mask and 0x80) != 0) false else isSavingActive
            val headers = if ((mask and 0x100) != 0) false else listHeaders
            val itemListener: Function1<*, *>? =
                if ((mask and 0x200) != 0) { _: Any? -> } else onItemSelected
            val selectionListener: Function1<*, *>? =
                if ((mask and 0x400) != 0) { _: Any? -> } else onSelectionChanged
            // onSaveSelection has no parameter. It becomes a no-op only when bit 0x800 is set and
            // stays null otherwise, so callers must set 0x800 or the `!!` below throws.
            val saveListener: Function0<*>? = if ((mask and 0x800) != 0) ({}) else null
            val noFilterListener: Function0<*>? =
                if ((mask and 0x1000) != 0) ({}) else onNoFilterSelected
            val selectionDialog = SelectionBottomSheetDialog<SelectionItem>()
            selectionDialog.onItemSelected = itemListener
            selectionDialog.onSelectionChanged = selectionListener
            selectionDialog.onNoFilterSelected = noFilterListener
            selectionDialog.onSaveSelection = saveListener!!
            val bundle = Bundle()
            bundle.putString("title", title)
            // The arrays are stored with putSerializable, so SelectionItem must stay serializable
            // for this Bundle to work.
            bundle.putSerializable("items", items)
            bundle.putSerializable("selected_items", selectedItems)
            bundle.putBoolean("single_selection", single)
            bundle.putBoolean("is_saving_active", savingActive)
            bundle.putBoolean("min_one_selected", minOne)
            bundle.putBoolean("list_headers", headers)
            bundle.putBoolean("is_search_active", searchActive)
            selectionDialog.h0(bundle)
            selectionDialog.s0(fragmentManager, "javaClass")
            return selectionDialog
        }

        @JvmStatic
        fun showInstructionDialog(
            fragmentManager: FragmentManager,
            title: String,
            message: String,
            onCancelPressed: Function0<*>
        ) {
            // The simple class name, "AppFactory", serves as the tag for this dialog.
            val name = AppFactory::class.java.simpleName
            // The action button runs no callback of its own; only onCancelPressed comes from the
            // caller.
            val onActionPressed: Function0<*> = {}
            val existing = fragmentManager.E(name)
            // Show only when no dialog with this tag is already added
            if (NullDefaults.orTrue(existing?.let { !it.C() })) {
                val dialog = InstructionDialog()
                dialog.q0(2, R.style.DialogTheme)
                dialog.onCancelPressed = onCancelPressed
                dialog.onActionPressed = onActionPressed
                dialog.title = title
                dialog.message = message
                dialog.actionButtonText = R.string.got_it
                // A null cancel text leaves the dialog with the got_it action text only.
                dialog.cancelButtonText = null
                dialog.p0(false)
                dialog.s0(fragmentManager, name)
            }
        }

        @JvmStatic
        fun objectField(
            responseName: String,
            fieldName: String,
            requiredArguments: Map<String, Any>?
        ): b3.y_2 = b3.y_2(
            b3.x_2.OBJECT,
            responseName,
            fieldName,
            requiredArguments ?: emptyMap(),
            true,
            emptyList()
        )

        @JvmStatic
        fun stringField(
            responseName: String,
            fieldName: String,
            isNullable: Boolean
        ): b3.y_2 = b3.y_2(
            b3.x_2.STRING,
            responseName,
            fieldName,
            emptyMap(),
            isNullable,
            emptyList()
        )

        @JvmStatic
        fun emptyBadgeField(): b3.w_2 = b3.w_2(
            emptyList(),
            emptyMap()
        )

        @JvmStatic
        fun fileTypeOf(fileType: String): FileType = FileType.values().firstOrNull {
            it.types.contains(fileType)
        } ?: FileType.UNDEFINED

        @JvmStatic
        fun descriptorOf(type: dr.v_2): String = when (type) {
            is dr.u_2 -> type.i?.c() ?: "V"
            is dr.s_2 -> "[" + descriptorOf(type.i)
            is dr.t_2 -> "L" + type.i + ";"
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun triggerName(
            tableName: String,
            triggerType: String
        ) = "`room_table_modification_trigger_${tableName}_$triggerType`"

        @JvmStatic
        fun wrappedDatabase(refHolder: d.r0_2, sqLiteDatabase: SQLiteDatabase): y1.c_2 {
            val current = refHolder.z as y1.c_2?
            if (current != null && current.y == sqLiteDatabase) {
                return current
            }
            val database = y1.c_2(sqLiteDatabase)
            refHolder.z = database
            return database
        }

        @JvmStatic
        fun toPushDestination(content: String, contentType: String): PushDestination? {
            // Gson throws when content is malformed JSON.
            val pushContent = com.google.gson.Gson().fromJson(content, Content::class.java) as Content
            // Maps contentType to the first PushContentType whose types contain it. An unknown
            // type returns null before any destination is built.
            val type = PushContentType.values().firstOrNull { it.types.contains(contentType) }
            // The when covers null and every enum constant with no else branch, so adding a
            // PushContentType constant needs a new branch here.
            return when (type) {
                null -> null
                PushContentType.RESOURCE -> ResourceDestination(pushContent.classId, pushContent.resourceId)
                PushContentType.CLASS -> ClassDestination(pushContent.classId)
                PushContentType.CLASS_STREAM -> ClassStreamDestination(pushContent.classId)
            }
        }

        @JvmStatic
        fun mergeTeachers(
            existingTeacher: TeachersResponseDTO?,
            teachersList: TeachersListDTO?
        ): List<TeachersResponseDTO> {
            // With a teacher and a list, every entry sharing the teacher's id is removed and the
            // teacher is added at the end. For example, [A(1), B(2)] with B'(2) gives [A, B'].
            val mutableList = run {
                if (existingTeacher != null) {
                    teachersList?.teacherList?.filter {
                        it.id != existingTeacher.id
                    }?.toMutableList()?.apply {
                        add(existingTeacher)
                    }?.toList()
                } else {
                    null
                }
            }

            // Fallback when there is no existing teacher. If teachersList or its teacherList is
            // null, the result is an empty list even when existingTeacher was given.
            val mutableTeachersList = teachersList?.teacherList?.toList()
            return mutableList
                ?: mutableTeachersList
                ?: listOf()
        }

        @JvmStatic
        fun jsonWriter(sink: gt.f_2): e3.d_2 = e3.d_2(sink)

        @JvmStatic
        fun parseTypeDescriptor(representation: String): dr.v_2 {
            // An empty representation throws here, so callers must pass at least one character.
            val first = representation[0]
            // Primitive type descriptors
            val primitiveType = sr.c_2.values().firstOrNull { it.c()[0] == first }
            if (primitiveType != null) {
                return dr.u_2(primitiveType)
            }
            return when (first) {
                // V represents void and no primitive type available
                'V' -> dr.u_2(null)

                // [ represents an array
                '[' -> dr.s_2(parseTypeDescriptor(representation.substring(1)))

                // L object type descriptors
                else -> {
                    if (first == 'L') {
                        representation.endsWith(';')
                    }
                    // Drops the first and last characters. For example, "Ljava/lang/String;" gives
                    // the inner name java/lang/String.
                    dr.t_2(representation.substring(1, representation.length - 1))
                }
            }
        }

        @JvmStatic
        fun toObjectType(internalName: String) = dr.t_2(internalName)

        @JvmStatic
        fun toOwner(owner: u1.e_2) = u1.d_2(owner)

        @JvmStatic
        fun specificationOf(value: Any, verificationMode: l2.d_2): l2.e_2 =
            l2.e_2(value, verificationMode, af.f0_2.M)

        @JvmStatic
        fun acquireQuery(argumentCount: Int, query: String): p1.n0_2 {
            // The pool is a NavigableMap keyed by argument count, and access to it is guarded by
            // its own lock.
            val pool = p1.n0_2.G
            synchronized(pool) {
                // ceilingEntry picks the smallest pooled query whose key is at least
                // argumentCount. With keys {4, 10} and argumentCount 5, the query under 10 is
                // taken.
                val entry = pool.ceilingEntry(argumentCount)
                if (entry != null) {
                    // The entry is removed before reuse, so two callers never get the same pooled
                    // object.
                    pool.remove(entry.key)
                    val sqliteQuery = entry.value
                    sqliteQuery.z = query
                    // F records the requested count, not the pooled key. In the example above F
                    // becomes 5.
                    sqliteQuery.F = argumentCount
                    return sqliteQuery
                }
            }
            // A new query is built outside the lock when no pooled entry is large enough,
            // including when the pool is empty.
            val sqliteQuery = p1.n0_2(argumentCount)
            sqliteQuery.z = query
            sqliteQuery.F = argumentCount
            return sqliteQuery
        }

        @JvmStatic
        fun toTeacher(teachersListDTO: TeachersResponseDTO?): Teacher = Teacher(
            id = teachersListDTO?.id ?: "",
            firstName = teachersListDTO?.firstName ?: "",
            lastName = teachersListDTO?.lastName ?: "",
            email = teachersListDTO?.email ?: "",
            avatarUrl = teachersListDTO?.avatarUrl ?: "",
            entityType = teachersListDTO?.entityType ?: "",
            classCount = teachersListDTO?.classCount ?: "",
            createdAt = teachersListDTO?.createdAt ?: "",
            updatedAt = teachersListDTO?.updatedAt ?: "",
            archivedAt = teachersListDTO?.archivedAt ?: ""
        )

        @JvmStatic
        fun toClassInfo(
            dto: ClassInfoContentDTO?,
            teacherList: List<TeachersResponseDTO?>
        ): ClassInfo = ClassInfo(
            id = dto?.id ?: "",
            className = dto?.className ?: "",
            buildingId = dto?.buildingId ?: "",
            classDescription = dto?.description ?: "",
            classColorCodingList = (dto?.colorCodes ?: listOf()).map {
                (it.code ?: "") to NullDefaults.orFalse(it.selected)
            }.toMap(),
            isPublished = NullDefaults.orFalse(dto?.published),
            owner = toTeacher(dto?.owner),
            createdAt = dto?.createdAt ?: "",
            updatedAt = dto?.updatedAt ?: "",
            archivedAt = dto?.archivedAt ?: "",
            teachers = teacherList.map { toTeacher(it) },
            description = dto?.translatedContentDTO?.description ?: ""
        )

        @JvmStatic
        fun collectFields(value: Any?, path: String, results: ArrayList<p3.h_2>) {
            when (value) {
                is b3.o_2 -> {
                    results.add(p3.h_2(path, value.a, value))
                }

                is Array<*> -> {
                    // Array elements are not recursed into, and indexes count only the matching
                    // elements. For ["x", f1, f2] under path "v", the paths are "v.0" for f1 and
                    // "v.1" for f2.
                    val arrayFields = value.filterIsInstance<b3.o_2>()
                    arrayFields.forEachIndexed { index, field ->
                        val fieldPath = "$path.$index"
                        results += p3.h_2(fieldPath, field.a, field)
                        // Each array path is also printed to standard output.
                        println(fieldPath)
                    }
                }

                is Collection<*> -> {
                    // Collections recurse on every item and keep each item's original position in
                    // the path, unlike arrays.
                    value.forEachIndexed { index, item ->
                        collectFields(item, "$path.$index", results)
                    }
                }
            }
        }

        @JvmStatic
        fun toPostSummary(
            post: CoursePost,
            badges: ArrayList<Badge>
        ): PostSummary = PostSummary(
            messageCount = badges.sumOf { it.count },
            courseId = post.courseId,
            topicTitle = post.title
        )

        @JvmStatic
        fun toSectionTab(
            post: SectionPost,
            messagesCount: Int,
            currentSelectedSection: Section
        ): SectionTab {
            val iconDrawable: Int
            val titleId: Int

            // Matches on the enum ordinal, so reordering Section constants changes which icon and
            // title each tab gets.
            when (post.section.ordinal) {
                0 -> {
                    iconDrawable = R.drawable.ic_messages_selector
                    titleId = R.string.messages
                }
                1 -> {
                    iconDrawable = R.drawable.ic_classwork_selector
                    titleId = R.string.classwork
                }
                2 -> {
                    iconDrawable = R.drawable.ic_materials_selector
                    titleId = R.string.materials
                }
                3 -> {
                    iconDrawable = R.drawable.ic_stream_selector
                    titleId = R.string.streams
                }
                4 -> {
                    iconDrawable = R.drawable.ic_class_info_selector
                    titleId = R.string.class_info
                }
                6 -> {
                    iconDrawable = R.drawable.ic_behavior_selector
                    titleId = R.string.behavior_title
                }
                else -> {
                    iconDrawable = 0
                    titleId = 0
                }
            }

            return SectionTab(
                titleId = titleId,
                iconDrawable = iconDrawable,
                messagesCount = messagesCount,
                sectionName = post.section,
                isSelected = post.section == currentSelectedSection
            )
        }


        @JvmStatic
        fun toAttachment(it: CreateAttachmentResponse?) = Attachment(
            id = it?.id ?: "",
            url = it?.presigned_url ?: "",
            public_url = it?.public_url ?: "",
            fileName = it?.file_name ?: "",
            mimeType = it?.mime_type ?: "",
            isFlagged = NullDefaults.orFalse(it?.isFlagged)
        )
    }

    fun configureEncoders(config: pn.a_2) {
        // The cast throws when config is not that concrete type.
        val encoderConfig = config as qn.d_2
        // Registers six encoders, each for two classes. The paired classes share one encoder
        // instance and are therefore serialized the same way.
        val batchedLogRequestEncoder = mj.c_2.a
        encoderConfig.a(mj.o_2::class.java, batchedLogRequestEncoder)
        encoderConfig.a(mj.i_2::class.java, batchedLogRequestEncoder)
        val logRequestEncoder = mj.f_2.a
        encoderConfig.a(mj.s_2::class.java, logRequestEncoder)
        encoderConfig.a(mj.l_2::class.java, logRequestEncoder)
        val clientInfoEncoder = mj.d_2.a
        encoderConfig.a(mj.q_2::class.java, clientInfoEncoder)
        encoderConfig.a(mj.j_2::class.java, clientInfoEncoder)
        val androidClientInfoEncoder = mj.b_2.a
        encoderConfig.a(mj.a_2::class.java, androidClientInfoEncoder)
        encoderConfig.a(mj.h_2::class.java, androidClientInfoEncoder)
        val logEventEncoder = mj.e_2.a
        encoderConfig.a(mj.r_2::class.java, logEventEncoder)
        encoderConfig.a(mj.k_2::class.java, logEventEncoder)
        val networkConnectionInfoEncoder = mj.g_2.a
        encoderConfig.a(mj.v_2::class.java, networkConnectionInfoEncoder)
        encoderConfig.a(mj.n_2::class.java, networkConnectionInfoEncoder)
    }

    fun showSingleSelection(
        fragmentManager: FragmentManager,
        title: String,
        items: Array<SelectionItem>,
        selectedItem: Long,
        onSingleSelection: Function1<*, *>,
        onNoFilterSelected: Function0<*>
    ) {
        // Holds at most one item: the first whose id equals selectedItem. It stays empty when no
        // id matches.
        val selectedItems = arrayListOf<SelectionItem>().apply {
            items.firstOrNull { it.id == selectedItem }?.let { item ->
                add(item)
            }
        }
        // Mask 3536 (0xDD0) turns off min-one, search, saving and headers, and sets no-op
        // selection-changed and save listeners. single_selection stays true, and the item and
        // no-filter callbacks are the caller's.
        newSelectionSheet(
            this,
            fragmentManager,
            title,
            items,
            selectedItems.toTypedArray(),
            false,
            true,
            false,
            false,
            false,
            onSingleSelection,
            null,
            onNoFilterSelected,
            3536
        )
    }

    fun showMultiSelection(
        fragmentManager: FragmentManager,
        title: String,
        items: Array<HeaderSelectionItem>,
        selectedItems: Array<HeaderSelectionItem>,
    ): SelectionBottomSheetDialog<SelectionItem> = newSelectionSheet(
        this,
        fragmentManager,
        title,
        items,
        selectedItems,
        false,
        false,
        false,
        true,
        true,
        null,
        null,
        null,
        7760
    )

    fun logVerbose(msg: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", msg, null)
        }
    }
    fun logDebug(msg: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", msg, null)
        }
    }
    fun logWarning(msg: String, exception: Exception?) {
        if (isLoggable(Log.WARN)) {
            Log.w("FirebaseCrashlytics", msg, exception)
        }
    }
    fun isLoggable(level: Int): Boolean {
        // INFO and higher always pass, so logWarning always writes. Verbose and debug lines appear
        // only when the tag's level is enabled, for example a DEBUG check with the tag set to
        // DEBUG passes.
        return ((Log.INFO) <= level
                || Log.isLoggable("FirebaseCrashlytics", level))
    }

    @Throws(IOException::class)
    override fun then(task: com.google.android.gms.tasks.Task<Any?>): Any? {
        // A successful task returns its result as a Bundle. Any failure becomes an IOException
        // whose cause is task.exception, logged first only when "Rpc" debug logging is enabled.
        if (task.isSuccessful) {
            return task.result as Bundle?
        }
        if (Log.isLoggable("Rpc", Log.DEBUG)) {
            Log.d("Rpc", "Error making request: " + task.exception)
        }
        throw IOException("SERVICE_NOT_AVAILABLE", task.exception)
    }

    /**
     * The cast throws when value is not that type.
     */
    override fun i(value: Any?): Iterable<*> {
        return (value as mq.d_2).a().k()
    }
}
