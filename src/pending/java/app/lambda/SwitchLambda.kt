/*
 * Thirty stateless single-argument functions, one shared instance per index in the companion
 * object, with all work dispatched by a single when-expression. They cover string trimming,
 * executor construction, byte-to-hex formatting, java.io.File queries, JSON metadata validation,
 * event copying and reflection helpers that turn classes, methods and descriptors into types or
 * names. Because invoke casts p1 to whatever the chosen branch needs, callers must pass the
 * matching type.
 */
package app.lambda

import android.view.MotionEvent
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import io.files.EventMeta
import gq.AuthRepository
import gq.ClassReflector
import gq.Classifiers
import gq.DescriptorFormatter
import gq.TypeFormatter
import ih.ResultHandler
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import lg.BoundedExecutor
import mq.Descriptor
import mq.MemberDescriptor
import mr.DescriptorRenderer
import nt.TypeMapper
import pf.InternalLogger
import pq.ValueParameter
import rf.EventData
import sq.ClassNames
import xf.ExecutorDefaults
import yg.EventFactory
import kotlin.jvm.functions.Function1

/**
 * Single-argument functions; [index] selects which one [invoke] runs.
 */
class SwitchLambda(@JvmField val index: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Some indices do the same work: 27 and 28 both format a parameter type, and 24 and 29 both
     * name a class.
     */
    companion object {
        @JvmField val truncateTo200 = SwitchLambda(0)
        @JvmField val createExecutor = SwitchLambda(1)
        @JvmField val hexByte = SwitchLambda(2)
        @JvmField val canReadFile = SwitchLambda(3)
        @JvmField val canWriteFile = SwitchLambda(4)
        @JvmField val deleteFile = SwitchLambda(5)
        @JvmField val fileExists = SwitchLambda(6)
        @JvmField val isDirectory = SwitchLambda(7)
        @JvmField val isRegularFile = SwitchLambda(8)
        @JvmField val fileLength = SwitchLambda(9)
        @JvmField val listFiles = SwitchLambda(10)
        @JvmField val makeDirectories = SwitchLambda(11)
        @JvmField val emptyJsonBytes = SwitchLambda(12)
        @JvmField val validateJsonBytes = SwitchLambda(13)
        @JvmField val newEventCopy = SwitchLambda(14)
        @JvmField val newWeakRefCleared = SwitchLambda(15)
        @JvmField val newEventCopy2 = SwitchLambda(16)
        @JvmField val newWeakRefCleared2 = SwitchLambda(17)
        @JvmField val toKotlinTypeNotNullable = SwitchLambda(18)
        @JvmField val createReflectedClass = SwitchLambda(19)
        @JvmField val createReflectedClassType = SwitchLambda(20)
        @JvmField val createCollectorForClass = SwitchLambda(21)
        @JvmField val createDescriptorForClass = SwitchLambda(22)
        @JvmField val returnTypeName = SwitchLambda(23)
        @JvmField val classNameOf = SwitchLambda(24)
        @JvmField val describeDescriptor = SwitchLambda(25)
        @JvmField val describeProtoDescriptor = SwitchLambda(26)
        @JvmField val formatParameterType = SwitchLambda(27)
        @JvmField val formatParameterType2 = SwitchLambda(28)
        @JvmField val classNameOf2 = SwitchLambda(29)
    }

    override fun invoke(p1: Any?): Any? {
        // Every cast is unchecked, so a wrong argument type throws ClassCastException; the final
        // else handles 29 and any index outside 0 to 28, treating p1 as a Class.
        when (index) {
            0 -> {
                val stateSummary = p1 as String
                // Keeps at most 200 characters: a 250-character summary becomes characters 0
                // through 199, while one of exactly 200 is returned unchanged.
                return if (stateSummary.length > 200) stateSummary.substring(IntRange(0, 199)) else stateSummary
            }
            1 -> {
                val internalLogger = p1 as InternalLogger
                // The first argument is the available processor count, the deque is created
                // without a capacity, and the logger is passed through.
                return BoundedExecutor(
                    Runtime.getRuntime().availableProcessors(),
                    ExecutorDefaults.KEEP_ALIVE_TIME_MS,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingDeque<Runnable>(),
                    internalLogger
                )
            }
            2 -> {
                // Narrowing wraps out-of-range numbers and %02x prints the byte unsigned: 255
                // narrows to -1 and prints ff, 10 prints 0a.
                val byte = (p1 as Number).toByte()
                return java.lang.String.format(Locale.US, "%02x", byte)
            }
            3 -> return (p1 as File).canRead()
            4 -> return (p1 as File).canWrite()
            5 -> return (p1 as File).delete()
            6 -> return (p1 as File).exists()
            7 -> return (p1 as File).isDirectory()
            8 -> return (p1 as File).isFile()
            // File.length gives 0 for a missing file, and listFiles below returns null when the
            // path is not a readable directory.
            9 -> return (p1 as File).length()
            10 -> return (p1 as File).listFiles()
            11 -> return (p1 as File).mkdirs()
            // Ignores p1 and returns the UTF-8 bytes of an empty Gson object, {}.
            12 -> return JsonObject().toString().toByteArray(Charsets.UTF_8)
            13 -> {
                val it = p1 as ByteArray
                try {
                    // Parsing only validates the metadata; the parsed value is not kept.
                    JsonParser.parseString(String(it, Charsets.UTF_8)).asJsonObject
                    return EventMeta()
                } catch (e: IllegalStateException) {
                    // These runtime failures, such as asJsonObject's IllegalStateException on an
                    // array or primitive, are rewrapped so callers catch one JsonParseException
                    // type.
                    throw JsonParseException(e)
                } catch (e: ClassCastException) {
                    throw JsonParseException(e)
                } catch (e: NumberFormatException) {
                    throw JsonParseException(e)
                } catch (e: NullPointerException) {
                    throw JsonParseException(e)
                }
            }
            14 -> return ResultHandler(p1 as InternalLogger)
            // True once the referent has been cleared or collected.
            15 -> return (p1 as WeakReference<*>).get() == null
            16 -> {
                val motionEvent = p1 as MotionEvent
                // obtain returns a separate copy, which the caller owns and should recycle.
                return MotionEvent.obtain(motionEvent)
            }
            17 -> {
                val eventData = p1 as EventData
                return EventFactory.create(eventData)
            }
            // Branches 18 and 20 build the same type from the class's classifier with empty lists,
            // differing only in the boolean flag.
            18 -> return TypeMapper.createType(Classifiers.forClass(p1 as Class<*>), emptyList(), false, emptyList())
            19 -> return ConcurrentHashMap<Any, Any>()
            20 -> return TypeMapper.createType(Classifiers.forClass(p1 as Class<*>), emptyList(), true, emptyList())
            21 -> return AuthRepository(p1 as Class<*>)
            22 -> return ClassReflector(p1 as Class<*>)
            23 -> return ClassNames.nameOf((p1 as Method).returnType)
            24 -> return ClassNames.nameOf(p1 as Class<*>)
            // Both descriptor branches join the rendered descriptor and a signature with " | "; 25
            // uses the function signature, 26 the property signature.
            25 -> return "${DescriptorRenderer.DEFAULT.render(p1 as Descriptor)} | ${
                DescriptorFormatter.functionSignature(p1).asString()
            }"
            26 -> return "${DescriptorRenderer.DEFAULT.render(p1 as MemberDescriptor)} | ${
                DescriptorFormatter.propertySignature(p1).asString()
            }"
            27, 28 -> return TypeFormatter.renderType((p1 as ValueParameter).type)
            else -> return ClassNames.nameOf(p1 as Class<*>)
        }
    }
}
