/*
 * Bundles several unrelated behaviours into one class, with the behaviour fixed by the role number
 * that each secondary constructor passes to the private one. The three fields data, offset and
 * bitOffset are reused with a different meaning per role: a byte grid and its size, a bit-reader
 * cursor, two parts of an animation duration, resource ids read from XML, index limits for a
 * mapping, an index shift with a nesting depth, or a view height and top padding. Each method
 * casts data to the type its own constructor stored, so calling it on a node built for another
 * role fails at the cast.
 */
package app.layout.node

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import android.view.View

import androidx.compose.animation.core.W_2
import androidx.compose.animation.core.l_2
import androidx.compose.animation.core.r_2
import androidx.compose.animation.core.x_2
import androidx.compose.foundation.text.X_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.o_2
import androidx.compose.ui.text.input.u_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.F0_2
import androidx.core.view.w_2

import app.anim.FloatAnimationDelegate
import app.constraint.ConstraintSnapshot
import app.constraint.ConstraintStyleables
import app.function.Action

import java.util.ArrayList

/**
 * Plays one of several unrelated roles, selected by [role]; each constructor sets up the state
 * used by one role.
 */
class MultiRoleNode private constructor(val role: Int) : W_2/*animation*/, u_2/*input*/, c_2/*compose*/,
        w_2/*listener*/ {

    /**
     * Set only by the constructors; its type depends on the role, so every method reading it casts
     * first.
     */
    var data: Any? = null
        private set
    var offset = 0
    var bitOffset = 0

    /**
     * Role 8 keeps a bit position; any other role allocates a byte matrix of
     * sizeInBits rows by startBitIndex columns.
     */
    constructor(startBitIndex: Int, sizeInBits: Int, role: Int) : this(role) {
        if (role == 8) {
            data = null
            offset = startBitIndex
            // Keeps the number of bits used in the last byte, from 1 to 8: sizeInBits 13 gives 5,
            // while 16 gives 8 rather than 0.
            if (sizeInBits and 7 == 0) this.bitOffset = 8 else bitOffset = sizeInBits and 7
        } else {
            val intArray = intArrayOf(sizeInBits, startBitIndex)
            // Byte::class.java is the primitive byte type, so this builds
            // byte[sizeInBits][startBitIndex]: rows come first, and each row holds startBitIndex
            // columns, matching the arr[n][m] access in getByte and setByte.
            data = java.lang.reflect.Array.newInstance(Byte::class.java, *intArray)
            offset = startBitIndex
            bitOffset = sizeInBits
        }
    }

    /**
     * Keeps both numbers so that l() can report their sum as the duration, for example 300 and 50
     * giving 350 ms.
     */
    constructor(startN: Int, startM: Int, spec: r_2) : this(2) {
        offset = startN
        bitOffset = startM
        data = FloatAnimationDelegate(x_2(startN, startM, spec))
    }

    constructor(context: Context, parser: XmlResourceParser) : this(1) {
        data = ArrayList<Any>()
        // -1 stays the constraints id when the attribute is absent.
        bitOffset = -1
        val a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), ConstraintStyleables.State)
        val N = a.indexCount
        for (i in 0 until N) {
            val attr = a.getIndex(i)
            if (attr == ConstraintStyleables.State_android_id) {
                // The current offset (0 at first) is the default, so a missing id leaves it
                // unchanged.
                offset = a.getResourceId(attr, offset)
                continue
            }
            if (attr == ConstraintStyleables.State_constraints) {
                bitOffset = a.getResourceId(attr, bitOffset)
                // getResourceTypeName throws Resources.NotFoundException when the id does not
                // resolve.
                val type = context.resources.getResourceTypeName(bitOffset)
                val name = context.resources.getResourceName(bitOffset)
                if ("layout" == type) {
                    val merge = ConstraintSnapshot()
                    // Inflated with no parent, and cast to ConstraintLayout, so a layout whose
                    // root is of another type fails here.
                    val layout = LayoutInflater.from(context).inflate(bitOffset, null) as ConstraintLayout
                    merge.cloneFrom(layout)
                }
            }
        }
        // The TypedArray must not be read after recycle, so every attribute is read inside the
        // loop above.
        a.recycle()
    }

    /**
     * No method below reads these fields in this role; they only hold the action and its two
     * numbers.
     */
    constructor(type: Int, nameHash: Int, data: Action) : this(3) {
        this.offset = type
        this.bitOffset = nameHash
        this.data = data
    }

    /**
     * Applies the bottom inset to the view's height (when height >= 0) and top padding.
     */
    constructor(view: View, height: Int, topPadding: Int) : this(6) {
        this.offset = height
        data = view
        bitOffset = topPadding
    }

    /**
     * Offsets the indices passed to the given applier.
     */
    constructor(applier: c_2, topLeftOffset: Int) : this(5) {
        // bitOffset stays at 0, which is the root depth that enables the shift.
        data = applier
        this.offset = topLeftOffset
    }

    constructor() : this(8) {
        // Unlike the bit-position constructor, this one fills data with an array of 256 null
        // slots.
        data = arrayOfNulls<MultiRoleNode>(0x100)
        offset = 0
        bitOffset = 0
    }

    /**
     * Wraps an offset mapping and validates its results for indices within the given lengths.
     */
    constructor(offsetMapping: u_2, length: Int, mappedLength: Int) : this(4) {
        data = offsetMapping
        offset = length
        bitOffset = mappedLength
    }

    /**
     * offset and bitOffset keep their initial 0, so readBits starts at the most significant bit of
     * byte 0.
     */
    constructor(bytes: ByteArray) : this(7) {
        data = bytes
    }

    override fun g(
        playTimeNanos: Long,
        initialValue: l_2,
        targetValue: l_2,
        initialVelocity: l_2
    ): l_2 = (data as FloatAnimationDelegate).g(playTimeNanos, initialValue, targetValue, initialVelocity)

    /**
     * Ignores its arguments and converts the stored millisecond sum to nanoseconds.
     */
    override fun l(
        initialValue: l_2,
        targetValue: l_2,
        initialVelocity: l_2
    ): Long = (offset + bitOffset).toLong() * NANOS_PER_MILLI

    override fun o(
        playTimeNanos: Long,
        initialValue: l_2,
        targetValue: l_2,
        initialVelocity: l_2
    ): l_2 = (data as FloatAnimationDelegate).o(playTimeNanos, initialValue, targetValue, initialVelocity)

    /**
     * The mapped result is returned unchanged; the range is inclusive, so with offset 5 indices 0
     * through 5 go to X_2.b together with bitOffset, and -1 or 6 skip it.
     */
    override fun p(index: Int): Int {
        val cluster = (data as u_2).p(index)
        if (index in 0..offset)
                X_2.b(cluster, bitOffset, index)
        return cluster
    }

    /**
     * Mirrors p with the two limits swapped: bitOffset bounds the index and offset is passed on.
     */
    override fun h(index: Int): Int {
        val cluster = (data as u_2).h(index)
        if (index in 0..bitOffset)
                X_2.c(cluster, offset, index)
        return cluster
    }

    // Applier role: bitOffset counts the nesting depth; indices are shifted by offset only at the root.
    override fun c(instance: Any?) {
        // The depth rises before delegating, so every call until the matching i() sees a nonzero
        // depth and gets no shift.
        bitOffset++
        (data as c_2).c(instance)
    }

    /**
     * With offset 3 at depth 0, index 2 becomes 5; at depth 1 it stays 2.
     */
    override fun b(index: Int, instance: Any?) {
        (data as c_2).b(index + if (bitOffset == 0) offset else 0, instance)
    }

    override fun j(index: Int, instance: Any?) {
        (data as c_2).j(index + if (bitOffset == 0) offset else 0, instance)
    }

    override fun e(fromIndex: Int, toIndex: Int, count: Int) {
        // Both ends of the move get the same shift, and count is passed through unchanged.
        val delta = if (bitOffset == 0) offset else 0
        (data as c_2).e(fromIndex + delta, toIndex + delta, count)
    }

    override fun f(index: Int, count: Int) {
        (data as c_2).f(index + if (bitOffset == 0) offset else 0, count)
    }

    override fun i() {
        if (bitOffset <= 0) o_2.c("OffsetApplier up called with no corresponding down")
        bitOffset--
        (data as c_2).i()
    }

    /**
     * Passes the call through with no index adjustment.
     */
    override fun k(): Any? = (data as c_2).k()

    override fun n(view: View?, parent: F0_2): F0_2 {
        // ld is the inset amount used below for both the height and the top padding.
        val ld = parent.a.g(519).b
        val root = data as View
        // A negative stored height, such as -1, leaves the layout height alone.
        if (offset >= 0) {
            root.layoutParams.height = offset + ld
            // Assigning layoutParams back goes through setLayoutParams, which requests a new
            // layout; changing the field alone would not.
            root.layoutParams = root.layoutParams
        }
        // Only the top padding changes: the stored padding plus ld.
        root.setPadding(root.paddingLeft, bitOffset + ld, root.paddingRight, root.paddingBottom)
        // Returns the same insets object it was given.
        return parent
    }

    // Number of bits not yet read from the byte array.
    fun bitLength(): Int {
        val arr = data as ByteArray
        // With 4 bytes, offset 1 and bitOffset 3, 32 - 3 - 8 leaves 21 unread bits.
        return arr.size * 8 - bitOffset - offset * 8
    }

    fun getByte(m: Int, n: Int): Byte {
        val arr = data as Array<ByteArray>
        return arr[n][m]
    }

    fun setByte(m: Int, n: Int, value: Int) {
        val arr = data as Array<ByteArray>
        arr[n][m] = value.toByte()
    }

    fun setBit(m: Int, n: Int, value: Boolean) {
        val arr = data as Array<ByteArray>
        arr[n][m] = if (value) 1 else 0
    }

    // Reads the next 1..32 bits, most significant bit first.
    fun readBits(position: Int): Int {
        // The size check also stops reads past the last byte, so the array indexing below stays in
        // range.
        if (position < 1 || position > 32 || position > bitLength())
            throw IllegalArgumentException(position.toString())

        val arr = data as ByteArray
        var bitcount = position
        var result = 0
        // bitOffset counts bits already used in the current byte from its top; this step finishes
        // that byte first.
        if (bitOffset > 0) {
            val bitsToFill = 8 - bitOffset
            val bitsToRead = if (bitsToFill < bitcount) bitsToFill else bitcount
            var rmask: Long = 0xffL shr 8 - bitsToRead
            var lmask: Long = rmask shl bitsToFill - bitsToRead
            // With bitOffset 3 and 10 bits requested, 5 bits remain, rmask is 0x1f, and the low 5
            // bits of the byte become the first result bits.
            val mask = (lmask and arr[offset].toLong()) shr bitsToFill - bitsToRead
            result = result or mask.toInt()
            bitcount -= bitsToRead
            bitOffset += bitsToRead
            // Once the byte is fully used, the cursor moves to the next byte at bit 0.
            if (bitOffset == 8) {
                offset++
                bitOffset = 0
            }
        }
        if (bitcount > 0) {
            while (bitcount >= 8) {
                val i = arr[offset].toInt()
                // Masking with 0xff removes the sign extension of negative bytes before they are
                // appended as the next 8 bits.
                result = result shl 8 or (i and 0xff)
                bitcount -= 8
                offset++
            }
            // bitOffset is always 0 here, because the partial-byte step either finished its byte
            // or used up the request.
            if (bitcount > 0) {
                val bitsToFill = 8
                val bitsToRead = bitsToFill - bitcount
                var rmask: Long = 0xffL shr bitsToFill - bitcount
                var lmask: Long = rmask shl bitsToRead
                // Continuing the example, the 5 remaining bits come from mask 0xf8 shifted right
                // by 3, which is the top of the next byte.
                val mask = (lmask and arr[offset].toLong()) shr bitsToRead
                result = result shl bitcount or mask.toInt()
                // Leaves the cursor inside this byte; offset does not move, because fewer than 8
                // bits were taken.
                bitOffset += bitcount
            }
        }
        return result
    }

    override  fun toString(): String {
        // Only role 0 prints the grid; every other role uses the default Object text.
        if (role != 0) return super.toString()
        val column = offset
        val rows = bitOffset
        // Each cell takes two characters, so rows * 2 * column is the exact grid size, plus one
        // newline per row beyond the small extra room.
        val result = StringBuilder(rows * 2 * column + 2)
        @Suppress("UNCHECKED_CAST")
        val array = data as Array<ByteArray>
        for (i in 0 until rows) {
            val bytes = array[i]
            for (j in 0 until column) {
                val b = bytes[j].toInt()
                // Cells holding 0 or 1 print as digits, and any other value prints as a blank cell
                // of two spaces.
                when (b) {
                    0 -> result.append(" 0")
                    1 -> result.append(" 1")
                    else -> result.append("  ")
                }
            }
            result.append('\n')
        }
        return result.toString()
    }

    private companion object {
        /**
         * Multiplier that l() uses to turn milliseconds into the nanoseconds it returns.
         */
        const val NANOS_PER_MILLI = 1_000_000L
    }
}
