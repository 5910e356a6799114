/*
 * Gathers an abstract primitive decoder and a companion of unrelated static helpers. The decoder's
 * Boolean, Char, Float, Double and String reads throw, while its Short, Int, Long and Byte reads
 * are abstract. Its indexed element reads forward to those plain reads, and its structure-begin
 * calls return the decoder itself, so one instance serves as both b_2 and a_2. The companion
 * covers view reflection, coroutine and Task bridging, unsigned number conversion, font table
 * parsing, dialogs and UI text collection. Its mutable fields are plain statics that every caller
 * shares.
 */
package app.transport

import S7.f_2
import T7.a_2
import T7.b_2
import U7.Q_2
import U7.Z_2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.TextView

import androidx.activity.t_2
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.d_2
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.fenvinia.sensor.ui.service.MeasurementService
import com.quanoria.android.apps.base.ui.lib.android.dialog.BaseDialog
import com.quanoria.android.apps.base.ui.lib.android.dialog.SimpleDialog
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.common.collect.Multiset

import d2.H_2

import f0.I_2

import i8.C_2

import details.DetailRow
import formatting.DateFormatter
import formatting.DisplayFormatter
import zenbetix.SensorStatus
import navigation.BackPressedCallback
import app.res.StringResources
import views.ViewHierarchy

import java.io.IOException
import java.lang.reflect.Field
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.SerializationException

import okio.ByteString.Companion.toByteString

/**
 * kind only changes hashCode and toString: the value 7 makes every instance of one subclass equal
 * in hash and name.
 */
abstract class AbstractPrimitiveDecoder(val kind: Int) : b_2, a_2 {
    /**
     * Declared as Nothing so each override below can end in one call and still satisfy any return
     * type.
     */
    fun unsupported(): Nothing = throw SerializationException("${this::class} can't retrieve untyped values")
    override fun a(): Boolean = unsupported()
    override fun c(): Char = unsupported()
    abstract override fun z(): Short
    abstract override fun k(): Int
    abstract override fun q(): Long
    override fun A(): Float = unsupported()
    override fun B(): Double = unsupported()
    override fun o(): String = unsupported()
    abstract override fun x(): Byte

    override fun s() = true

    /**
     * Each indexed read ignores descriptor and index and returns the next plain read, so a
     * subclass defines only the unindexed methods.
     */
    override fun b(descriptor: Q_2, index: Int): Char = c()
    override fun d(descriptor: Q_2, index: Int): Short = z()
    override fun e(descriptor: Q_2, index: Int): Float = A()
    /**
     * previousValue is ignored, so every call decodes afresh through g.
     */
    override fun f(
        descriptor: f_2, index: Int, deserializer: Q7.a_2<Any?>, previousValue: Any?,
    ): Any? = g(deserializer)

    /**
     * Returns this decoder, so nested structures are read by the same instance and its position.
     */
    override fun i(descriptor: f_2): b_2 = this
    override fun m(descriptor: Q_2, index: Int): Double = B()
    override fun n(descriptor: Q_2, index: Int): Boolean = a()
    override fun p(descriptor: f_2): a_2 = this
    override fun r(descriptor: Q_2, index: Int): Long = q()
    override fun t(descriptor: f_2, index: Int, previousValue: String?): Any? {
        val deserializer = Z_2.a
        // Because s() returns true here, this always decodes with Z_2.a unless a subclass
        // overrides s.
        return if (s()) g(deserializer) else null
    }

    override fun u(descriptor: f_2) {}
    /**
     * Takes the element descriptor at index and treats it as an inline or nested value through i,
     * which also returns this.
     */
    override fun v(descriptor: Q_2, index: Int): b_2 = i(descriptor.h(index))
    override fun w(descriptor: Q_2, index: Int): Int = k()
    override fun y(descriptor: Q_2, index: Int): Byte = x()
    /**
     * Hash and name must agree for kind 7, because toString then returns only the simple class
     * name.
     */
    override fun hashCode(): Int = if (kind == 7) toString().hashCode() else super.hashCode()

    override fun toString(): String = if (kind == 7) this::class.simpleName!! else super.toString()

    /**
     * Tries H_2.a first and falls back to the plain alpha property once that call has failed.
     */
    fun getTransitionAlpha(view: View): Float {
        if (transitionAlphaSupported) {
            try {
                return H_2.a(view)
            } catch (e: NoSuchMethodError) {
                // The flag is shared in the companion, so after one NoSuchMethodError no later
                // call from any instance tries H_2 again.
                transitionAlphaSupported = false
            }
        }
        return view.alpha
    }

    fun setTransitionAlpha(view: View, alpha: Float) {
        if (transitionAlphaSupported) {
            try {
                H_2.b(view, alpha)
                return
            } catch (e: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        view.alpha = alpha
    }

    fun setViewFlags(view: View, flags: Int) {
        if (!viewFlagsFieldFetched) {
            try {
                // The lookup runs at most once, because the fetched flag is set even when the
                // field does not exist, leaving viewFlagsField null and making later calls do
                // nothing.
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField?.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        viewFlagsField?.let { field ->
            try {
                val oldFlag = field.getInt(view)
                // Replace the visibility bits (0xC) with the given flags.
                val newFlag = (oldFlag and 0xC.inv()) or flags
                // Example: oldFlag 0x0D and flags 0x4 give (0x0D and not 0xC) or 0x4 = 0x05; flags
                // is not masked, so bits outside 0xC are ORed in as well.
                field.setInt(view, newFlag)
            } catch (e: IllegalAccessException) {
                // ignore, oh well
            }
        }
    }

    companion object {
        @JvmField
        var transitionAlphaSupported = true

        @JvmField
        var viewFlagsFieldFetched = false

        @JvmField
        var viewFlagsField: Field? = null

        fun createDensity(context: Context) = context.resources.let { resources ->
            val fontScale = resources.configuration.fontScale
            val newDensity = D0.e_2(
                resources.displayMetrics.density,
                fontScale,
                E0.b_2.a(fontScale) ?: D0.m_2(fontScale)
            )
            newDensity
        }

        fun updateBuilder(joinedKey: C_2) = joinedKey.c().run {
            // Replaces g on the builder from c() with a value built from joinedKey.M, then returns
            // the result of a() on that builder.
            g = joinedKey.M.run { j8.a_2(g(), d()) }
            a()
        }

        fun certificatePin(certificate: X509Certificate): String {
            val p = certificate.publicKey
            // Hashes the DER-encoded public key with SHA-256 and Base64-encodes it, which gives
            // OkHttp's "sha256/…" certificate pin format.
            return "sha256/" + p.encoded.toByteString().sha256().base64()
        }

        fun anyContains(
            haystacks: ArrayList<String>,
            needles: ArrayList<String>,
        ): Boolean {
            // Plain substring test over every pair, returning at the first hit. An empty list on
            // either side gives false, and an empty needle matches any haystack.
            for (h in haystacks) for (n in needles) {
                if (h.contains(n)) {
                    return true
                }
            }
            return false
        }

        fun parseIsoDuration(s: String): Long {
            try {
                return w7.a_2.c(s)
            } catch (e: IllegalArgumentException) {
                // Rethrows with the offending input in the message and keeps the original
                // exception as the cause.
                throw IllegalArgumentException("Invalid ISO duration string format: '$s'.", e)
            }
        }

        fun throwSqlError(code: Int, message: String?) {
            val sb = StringBuilder()
            // Never returns normally. For example, code 5 with a null message throws "Error code:
            // 5", with no message part.
            sb.append("Error code: ").append(code)
            if (message != null) {
                sb.append(", message: ").append(message)
            }
            throw SQLException(sb.toString())
        }

        @JvmField
        var vectorCache: androidx.compose.ui.graphics.vector.f_2? = null

        suspend fun <T> awaitTask(task: Task<T>): T {
            if (task.isComplete) {
                val e = task.exception
                return when {
                    // When a task has both an exception and a cancelled state, the exception is
                    // checked first, so it wins.
                    e != null -> throw e
                    task.isCanceled -> throw CancellationException("Task $task was cancelled normally.")
                    else -> task.result
                }
            }
            // Suspends until the listener passed to addOnCompleteListener resumes cont. K7.a_2.c
            // is the executor that listener runs on.
            return suspendCancellableCoroutine { cont ->
                task.addOnCompleteListener(
                    K7.a_2.c,
                    K7.b_2(cont),
                )
            }
        }

        /** Counts calls and asks for an in-app review on every eleventh one. */
        fun requestReviewIfDue(activity: Activity) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // The counter runs from 0 to 10. A stored 10 is reset to 0 instead of being
            // incremented.
            val counter = preferences.getInt("rate_counter_internal", 0)
            if (counter >= 10) {
                preferences.edit().putInt("rate_counter_internal", 0).apply()
            } else {
                preferences.edit().putInt("rate_counter_internal", counter + 1).apply()
            }
            // Tests the value read before the write above, so the request follows the reset.
            if (counter >= 10) {
                try {
                    val context = activity.applicationContext ?: activity
                    val manager = ReviewManagerFactory.create(context)
                    val request = manager.requestReviewFlow()
                    // The review flow launches only when the request succeeds. A failed request is
                    // dropped without retrying, and the counter has already been reset.
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            manager.launchReviewFlow(activity, task.result)
                        }
                    }
                } catch (e: Exception) {
                    // review failures are ignored
                }
            }
        }

        /** Two multisets are equal when they hold the same elements with the same counts. */
        fun multisetEquals(multiset: Multiset<*>, other: Any?): Boolean {
            // The same instance is equal without any counting.
            if (other === multiset) {
                return true
            }
            if (other is Multiset<*>) {
                // Both the total size and the distinct-entry count must match first. After that,
                // checking one side's counts against the other is enough for equality.
                if (multiset.size == other.size && multiset.entrySet().size == other.entrySet().size) {
                    for (entry in other.entrySet()) {
                        if (multiset.count(entry.element) != entry.count) {
                            return false
                        }
                    }
                    return true
                }
            }
            return false
        }

        fun executeSql(connection: androidx.room.driver.a_2, sql: String) {
            // use closes the statement even when g() throws.
            connection.c(sql).use { it.g() }
        }

        /**
         * A single element folds as a one-item context: operation runs exactly once.
         */
        fun <R> foldElement(
            element: CoroutineContext.Element,
            initial: R,
            operation: (R, CoroutineContext.Element) -> R,
        ): R = operation(initial, element)

        /** Returns the element when its key equals [key], otherwise null. */
        fun elementForKey(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>,
        ): CoroutineContext.Element? = if (element.key == key) element else null

        /** Returns an empty context when the element's key equals [key], otherwise the element. */
        fun minusElementKey(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>,
        ): CoroutineContext = if (element.key == key) EmptyCoroutineContext else element

        fun getOrCreateHelper(
            refHolder: e4.a_2,
            database: SQLiteDatabase
        ): Y1.c_2 {
            val helper = (refHolder.A as Y1.c_2?)

            // The cached helper is reused only while its c equals the given database. Otherwise a
            // new one replaces it in refHolder.A.
            return if (helper != null && helper.c == database) {
                helper
            } else {
                Y1.c_2(database).also {
                    refHolder.A = it
                }
            }
        }

        /** Five-bit segment of [index] at the given bit [shift]. */
        fun indexSegment(index: Int, shift: Int): Int = (index shr shift) and 0x1f

        /** Linear interpolation between [start] and [stop]. */
        fun lerp(start: Float, stop: Float, fraction: Float): Float =
            fraction * stop + (1.0f - fraction) * start

        fun unsignedLongToDouble(x: Long): Double {
            // Shifts right by 11 so the high part stays non-negative, then adds the low 11 bits.
            // For example, -1 gives about 1.8446744073709552E19 rather than -1.0.
            return (x ushr 11).toDouble() * (1L shl 11).toDouble() + (x and ((1L shl 11) - 1)).toDouble()
        }

        fun unsignedLongToString(base: Int, value: Long): String {
            if (value >= 0) {
                return value.toString(base)
            }
            // Halving with ushr keeps the dividend positive. For -1 in base 10, quotient is
            // 1844674407370955160 and rem is 15.
            val quotient = ((value ushr 1) / base) shl 1
            var rem = value - quotient * base
            var uquotient = quotient
            // rem can reach base at most once. Here 15 becomes 5 and the quotient becomes
            // 1844674407370955161, giving "18446744073709551615".
            if (rem >= base) {
                rem -= base.toLong()
                uquotient += 1
            }
            return uquotient.toString(base) + rem.toString(base)
        }

        fun addBackCallback(
            dispatcher: t_2,
            owner: LifecycleOwner,
            onBackPressed: () -> Unit,
        ) {
            // The callback is tied to owner, so the dispatcher handles its removal with that
            // owner's lifecycle.
            dispatcher.a(owner, BackPressedCallback(onBackPressed))
        }

        @JvmStatic
        fun showMessageDialog(
            fragment: Fragment,
            tag: String?,
            title: String?,
            message: String
        ) {
            val args = bundleOf(
                "title" to title,
                "message" to message,
            )
            // title may be null and is stored as a null bundle entry.
            dialog<SimpleDialog>(fragment, tag, args)
        }

        private inline fun <reified T : BaseDialog> dialog(
            fragment: Fragment,
            tag: String?,
            args: Bundle?
        ) {
            // A fragment that is not attached has no parentFragmentManager to use, so nothing is
            // shown.
            if (!fragment.isAdded) return

            val fragmentManager = fragment.parentFragmentManager
            // viewLifecycleOwner throws when the fragment has no view, so the fragment itself is
            // used as the owner instead.
            val lifecycleOwner = runCatching { fragment.viewLifecycleOwner }.getOrElse { fragment }
            // A dialog already registered under tag is shown again instead of being duplicated.
            val existingFragment = fragmentManager.findFragmentByTag(tag) as T?
            if (existingFragment != null) {
                existingFragment.showWhenStarted(fragmentManager, lifecycleOwner, tag)
            } else {
                // The dialog type needs a no-argument constructor for this reflective creation.
                T::class.java.getDeclaredConstructor().newInstance()
                    .apply {
                        arguments = args
                        showWhenStarted(fragmentManager, lifecycleOwner, tag)
                    }
            }
        }

        fun setLocal(frame: I_2, idx: Int, v: Any?) {
            // The slot is frame.i minus c of the top entry in frame.d plus idx. For example, i 10,
            // c 4 and idx 1 write slot 7.
            frame.h[frame.i - frame.d[frame.e - 1].c + idx] = v
        }

        fun setTwoLocals(frame: I_2, idx: Int, v: Any?, idx1: Int, v1: Any?) {
            // Computes the base once and writes both values relative to the same top entry.
            val base = frame.i - frame.d[frame.e - 1].c
            val local = frame.h
            local[idx + base] = v
            local[idx1 + base] = v1
        }

        fun walkViewParents(
            connection: InputConnection?,
            editTextInfo: EditorInfo,
            view: TextView,
        ) {
            // The climb runs only with a non-null connection and no hint text, and it stops at the
            // first parent that is not a View.
            var shouldSupportLabels = connection != null && editTextInfo.hintText == null
            var parentView = view.parent
            while (shouldSupportLabels && parentView is View) {
                // walk recursively up the view hierarchy until we hit the last View, i.e. the View who's parent
                // isn't a view anymore and is instead the ViewRootImpl
                parentView = parentView.getParent()
            }
        }

        fun isMeasurementServiceRunning(activity: HomeActivity): Boolean {
            val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Compares fully qualified class names against MeasurementService. Integer.MAX_VALUE
            // asks for every running service that the platform reports.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (MeasurementService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        fun buildSoundLevelRows(
            result: SensorStatus,
            textProvider: DateFormatter,
            displayFormatter: DisplayFormatter,
        ): ArrayList<DetailRow> {
            val items = ArrayList<DetailRow>()
            items.add(DetailRow(textProvider.getText(StringResources.total_time), displayFormatter.formatTime(result.totalRunTime)))
            // Values use one decimal in the default locale, so 63.27 becomes "63.3 dB(A)", and the
            // decimal separator follows the device locale.
            items.add(DetailRow(textProvider.getText(StringResources.instantaneous_level), String.format("%.1f", result.dBALevel) + " dB(A)"))
            items.add(DetailRow(textProvider.getText(StringResources.laeq), String.format("%.1f", result.LAeq) + " dB"))
            items.add(DetailRow(textProvider.getText(StringResources.lmax), String.format("%.1f", result.Lmax) + " dB"))
            items.add(DetailRow(textProvider.getText(StringResources.lcpeak), String.format("%.1f", result.LCpeak) + " dB"))
            items.add(DetailRow(textProvider.getText(StringResources.twa), String.format("%.1f", result.TWA) + " dB"))
            return items
        }

        fun toExtractedText(state: androidx.compose.ui.text.input.B_2) = ExtractedText().apply {
            text = state.a.A
            startOffset = 0
            partialEndOffset = state.a.A.length
            // The whole text is sent each time, from offset 0 to its full length.
            partialStartOffset = -1 // -1 denotes that this is a full-text value
            selectionStart = state.b.e
            selectionEnd = state.b.d
            // Any newline in the text clears the single-line flag.
            flags = if (!state.a.A.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
        }

        fun getAutofillId(v: View): d_2? =
            if (Build.VERSION.SDK_INT >= 26) {
                // Autofill ids exist only from API 26, so older devices get null.
                U0.a_2.b(v).run(::d_2)
            } else {
                null
            }

        fun collectTextFromView(view: View): ArrayList<String> {
            val texts = ArrayList<String>()

            // Skip editable fields
            if (view is EditText) {
                // Checked before TextView because EditText is a TextView subclass, so editable
                // fields are excluded.
                return texts
            }

            // Collect text from regular TextViews
            if (view is TextView) {
                val text = view.text.toString()
                // Only non-empty strings under 100 characters are kept, lowercased with the
                // default locale.
                if (text.isNotEmpty() && text.length < 100) {
                    texts.add(text.lowercase(Locale.getDefault()))
                }
            } else {
                // Non-text views recurse through their children, so results are flattened in
                // depth-first order.
                for (child in ViewHierarchy.children(view)) {
                    texts.addAll(collectTextFromView(child))
                }
            }

            return texts
        }

        fun readTableDirectory(data: MappedByteBuffer): r1.b_2 {
            val duplicate = data.duplicate()
            // Font table directories are big-endian, and the copy leaves data's own position and
            // order untouched.
            duplicate.order(ByteOrder.BIG_ENDIAN)
            // Skip the scaler type, then read the table count.
            duplicate.position(duplicate.position() + 4)
            val numTables = duplicate.short.toInt() and 0xFFFF
            // A count above 100 fails early and is reported the same way as a missing table.
            if (numTables > 100) {
                throw IOException("Cannot read metadata.")
            } else {
                // Skip searchRange, entrySelector and rangeShift.
                duplicate.position(duplicate.position() + 6)
                val tableTag = 1835365473 // 'meta'
                var tableOffset = -1L
                for (i in 0..<numTables) {
                    val tag = duplicate.int
                    // Skip the checksum.
                    duplicate.position(duplicate.position() + 4)
                    // Each directory record is 16 bytes: tag, checksum, offset and length. The
                    // offset is read as unsigned.
                    val storedTableOffset = duplicate.int.toLong() and 4294967295L
                    // Skip the table length.
                    duplicate.position(duplicate.position() + 4)
                    if (tag == tableTag) {
                        tableOffset = storedTableOffset
                        break
                    }
                }
                if (tableOffset != -1L) {
                    // Moves forward from the current position to the absolute offset of the 'meta'
                    // table.
                    val headerSize = tableOffset - duplicate.position()
                    duplicate.position(duplicate.position() + headerSize.toInt())
                    // Skips 12 bytes of the table header before the 32-bit count of data entries.
                    duplicate.position(duplicate.position() + 12)
                    val numTags = duplicate.int.toLong() and 0xFFFFFFFFL
                    for (i in 0L..<numTags) {
                        val tag = duplicate.int
                        val offset = duplicate.int.toLong() and 0xFFFFFFFF
                        duplicate.int // length
                        // Each 12-byte entry holds a tag, an offset relative to the table and a
                        // length. The first entry matching either tag value is used.
                        if (1164798569 == tag || 1701669481 == tag) {
                            duplicate.position((tableOffset + offset).toInt())
                            val metadata = r1.b_2()
                            metadata.C = duplicate
                            // From here the data is read little-endian, while the buffer stays
                            // shared through metadata.C.
                            duplicate.order(ByteOrder.LITTLE_ENDIAN)
                            metadata.c = duplicate.position()
                            val headerSize1 = duplicate.getInt(metadata.c)
                            metadata.c += headerSize1
                            val offsetTableSize = duplicate.getInt(metadata.c)
                            metadata.A = metadata.c - offsetTableSize
                            // c advances past a header whose size is stored at its start. A is c
                            // minus the size stored at the new c, and B is the 16-bit value at A.
                            metadata.B = duplicate.getShort(metadata.A).toInt()
                            return metadata
                        }
                    }
                }
                throw IOException("Cannot read metadata.")
            }
        }

        fun plusContext(
            context: CoroutineContext,
            element: CoroutineContext.Element,
        ): CoroutineContext {
            // Adding to an empty context yields the element itself.
            if (context === EmptyCoroutineContext) return element

            // Starting from element, each element of context is appended after removing any entry
            // with the same key. When that removal leaves nothing, the element stands alone.
            return context.fold<CoroutineContext>(element) { acc, element ->
                val removed = acc.minusKey(element.key)

                when {
                    removed === EmptyCoroutineContext -> element
                    else -> removed + element
                }
            }
        }
    }
}
