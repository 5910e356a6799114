/*
 * Stateless static helpers, exposed to Java callers through @JvmStatic, that build strings with
 * StringBuilder, fold a value's hash into a seed, attach a protobuf tag to a field descriptor,
 * create exceptions and start Compose groups. The object holds no state of its own, so calls may
 * come in any order. Helpers that take a builder write into the caller's builder in place, and
 * those that return a String return the builder's whole text, not only the part just appended.
 */
package app.dispatch2

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.q_2
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import errors.Failures
import functions.ContentLambda

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory

object CodeHelpers {

    /** Fails with a [ClassCastException] unless [value] is null. */
    @JvmStatic
    fun throwIfNotNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        // Null arguments are written as the text null, as StringBuilder.append does; nothing is
        // returned, so the caller reads the builder itself.
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    @JvmStatic
    fun concat3Builder(first: String, second: String?, third: String?): String =
        StringBuilder(first).append(second).append(third).toString()

    /**
     * Each hash helper adds seed to the value's hashCode and multiplies by multiplier, one step of
     * a field-by-field hash, and Int overflow wraps silently. For example hashInt(5, 1, 31) gives
     * (5 + 1) * 31 = 186.
     */
    @JvmStatic
    fun hashFloat(value: Float, seed: Int, multiplier: Int): Int = (value.hashCode() + seed) * multiplier

    @JvmStatic
    fun hashInt(value: Int, seed: Int, multiplier: Int): Int = (value.hashCode() + seed) * multiplier

    /**
     * From here on, seed and multiplier come first and the value last, unlike the Float and Int
     * forms. Long.hashCode folds the high and low 32 bits together, so hashLong(0, 1, 1L shl 32)
     * gives 1.
     */
    @JvmStatic
    fun hashLong(seed: Int, multiplier: Int, value: Long): Int = (value.hashCode() + seed) * multiplier

    @JvmStatic
    fun hashString(seed: Int, multiplier: Int, value: String): Int = (value.hashCode() + seed) * multiplier

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so hashBoolean(0, 31, true) gives
     * 38161.
     */
    @JvmStatic
    fun hashBoolean(seed: Int, multiplier: Int, value: Boolean): Int = (value.hashCode() + seed) * multiplier

    /**
     * The AtProtobuf property carries the tag; it is added to the given builder, which is then
     * built.
     */
    @JvmStatic
    fun withTag(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor =
        builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()

    /** Fails on a null element, otherwise returns the exception for an element of the wrong type. */
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): ClassCastException {
        // next() consumes one element. The !! throws NullPointerException when that element is
        // null, and reading javaClass has no other effect.
        iterator.next()!!.javaClass
        return ClassCastException()
    }

    @JvmStatic
    fun appendIntChar(suffix: Char, value: Int, builder: StringBuilder): String {
        // Argument order varies among these append helpers, but each writes value and then suffix:
        // a builder holding "w=" with 3 and 'x' returns "w=3x".
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntString(value: Int, suffix: String?, builder: StringBuilder): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendLongString(value: Long, suffix: String?, builder: StringBuilder): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendRecyclerState(view: RecyclerView, builder: StringBuilder): String {
        builder.append(view.C())
        return builder.toString()
    }

    /**
     * label comes first despite the parameter order, so concatObject(7, "id=") gives "id=7", and a
     * null value gives "id=null".
     */
    @JvmStatic
    fun concatObject(value: Any?, label: String): String = StringBuilder(label).append(value).toString()

    @JvmStatic
    fun concatChar(text: String, suffix: Char): String = StringBuilder(text).append(suffix).toString()

    /**
     * Kotlin's plus on a nullable String writes null as text, so concat2(null, "a") gives "nulla".
     */
    @JvmStatic
    fun concat2(first: String?, second: String?): String = first + second

    @JvmStatic
    fun concat3(first: String?, second: String?, third: String?): String = first + second + third

    @JvmStatic
    fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendStringChar(builder: StringBuilder, text: String?, suffix: Char): String {
        builder.append(text)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    /**
     * prefix is written before value, so (3, "n=", ";") yields a builder holding "n=3;" that is
     * still open for more appends.
     */
    @JvmStatic
    fun newBuilderIntStrings(value: Int, prefix: String, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)

    @JvmStatic
    fun newBuilder(text: String?): StringBuilder = StringBuilder().append(text)

    @JvmStatic
    fun newBuilderTwo(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

    @JvmStatic
    fun throwNothing(message: String?): KotlinNothingValueException {
        // The exception is built only if Failures.fail returns, and it is returned, not thrown.
        Failures.fail(message)
        return KotlinNothingValueException()
    }

    @JvmStatic
    fun createPropertyReference(
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        factory: ReflectionFactory
    ): MutablePropertyReference1Impl = MutablePropertyReference1Impl(
        owner,
        name,
        signature,
        flags
    )

    /**
     * Neither group is ended here; ending them is left to later calls on the same composer.
     */
    @JvmStatic
    fun composeGroup(key: Int, composer: Composer, groupKey: Int, content: ContentLambda?) {
        // The key is passed to startReplaceGroup before startMovableGroup runs with the group key and content.
        composer.startReplaceGroup(key)
        composer.startMovableGroup(groupKey, content)
    }

    /** Invokes [content] with [composer] and the [changed] flags, then ends the group. */
    @JvmStatic
    fun invokeWithFlag(changed: Int, content: ContentLambda, composer: Composer, end: Boolean) {
        content.invoke(composer, changed)
        composer.p(end)
    }

    @JvmStatic
    fun appendFormatted(value: Long, suffix: String?, builder: StringBuilder) {
        builder.append(q_2.i(value) as Any?)
        builder.append(suffix)
    }
}
