/*
 * Acts as one adapter class for many unrelated callback and helper roles: a constructor fixes an
 * integer kind and, in most cases, the object stored in accessor, and each method casts accessor
 * to the type its role needs. Only methods that match the chosen construction can be called
 * without a ClassCastException. Roles include a comparator-ordered node set, a migration registry,
 * an attribute-map builder that expands leniency into flags, Reed-Solomon decoding with codeword
 * correction, and menu, scrolling and window-inset callbacks. They also cover completion of a
 * Retrofit call result and solar-time date checks. Methods that serve several roles (b, d, q, t,
 * test, toString) branch on kind.
 */
package androidx.compose.foundation.text

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.compose.runtime.F0_2
import androidx.compose.ui.node.TreeSet
import androidx.core.view.B0_2
import androidx.core.view.a0_2
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.zxing.ChecksumException
import com.google.zxing.common.reedsolomon.ReedSolomonException

import java.io.Serializable
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import net.time4j.Moment
import net.time4j.PlainDate
import net.time4j.Z_2
import net.time4j.calendar.astro.SolarTime
import net.time4j.format.Leniency
import net.time4j.format.NumberSystem
import net.time4j.tz.ZonalOffset

import p.v0_2

// Shared implementation whose behaviour depends on [kind]; [accessor] holds the wrapped object.
open class TypedDelegate : androidx.compose.foundation.gestures.snapping.e_2, b8.k_2<Any?, Any?>, androidx.core.view.i_2,
    o.v_2, o.i_2, androidx.core.view.w_2, kotlinx.datetime.internal.format.parser.a_2<Any?, String>, m8.v_2,
    b8.p_2<Any?>, v0_2, p.k_2, retrofit2.g_2<Any?> {

    /**
     * Set exactly once by each constructor. For example, kind 2 goes to the else branch of the
     * kind constructor, which creates a TreeSet, and toString's kind-2 branch then prints that
     * set.
     */
    @JvmField
    val kind: Int

    /**
     * Every role method casts this without checking it, so its runtime type must match the role
     * selected at construction.
     */
    @JvmField
    var accessor: Any? = null

    /**
     * Wraps an existing object under the given kind; nothing checks that the object fits that
     * kind.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        accessor = delegate
    }

    /**
     * Creates the backing state from kind alone. Kind 3 leaves accessor null, and any kind not
     * listed, such as 2, gets a TreeSet ordered by androidx.compose.ui.node.k_2.a.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {}
            4 -> accessor = LinkedHashMap<Int, TreeMap<Int, R1.a_2>>()
            6 -> accessor = HashMap<String, Any>()
            // Both branches receive this instance; which one is used depends only on the running
            // API level, 26 and up or below.
            8 -> accessor = if (Build.VERSION.SDK_INT >= 26) d1.g_2(this) else d1.f_2(this)
            17 -> accessor =
                ConcurrentHashMap<S7.f_2, Map<kotlinx.serialization.json.internal.i_2<*>, Any>>(16)
            20 -> accessor = q0.c_2.p(Looper.getMainLooper())
            // correctErrors casts this inner kind-18 delegate and calls its decode, which in turn
            // casts its own accessor (l6.a_2.o) to l6.a_2.
            27 -> accessor = TypedDelegate(l6.a_2.o, 18)
            else -> accessor = TreeSet<androidx.compose.ui.node.B_2>(androidx.compose.ui.node.k_2.a)
        }
    }

    /**
     * Produces kind 13 by passing the four integers, two flags and settings to i8.h_2, then
     * wrapping that with the shared task runner, the MINUTES unit and the listener in m8.q_2.
     */
    constructor(
        firstInterval: Int,
        secondInterval: Int,
        thirdInterval: Int,
        fourthInterval: Int,
        firstOption: Boolean,
        secondOption: Boolean,
        settings: c6.a_2
    ) {
        kind = 13
        val unit = TimeUnit.MINUTES
        val taskRunner = l8.d_2.l
        val listener = m8.e_2.a
        accessor = m8.q_2(
            taskRunner,
            unit,
            listener,
            i8.h_2(
                taskRunner,
                firstInterval,
                secondInterval,
                thirdInterval,
                fourthInterval,
                firstOption,
                secondOption,
                settings
            )
        )
    }

    constructor(text: EditText) {
        kind = 29
        accessor = platform.compat.B_2(text)
    }

    constructor(field: Field) {
        kind = 7
        accessor = field
        // Access checks are switched off here, once, so later reads through this Field do not each
        // need to do it.
        field.setAccessible(true)
    }

    /**
     * Builds a kind-6 attribute map and seeds it with the calendar-type entry for the given
     * chronology.
     */
    constructor(chronology: b8.u_2<*>) {
        kind = 6
        accessor = HashMap<String, Any>()
        val key = c8.b_2.A
        var current: b8.u_2<*> = chronology
        // Walk down bridge chronologies to the underlying one
        while (current is b8.f_2<*, *>) {
            current = current.X
        }
        val annotation = current.c.getAnnotation(c8.g_2::class.java)
        // The string iso8601 is used when the base class has no c8.g_2 annotation.
        putSerializable(key, if (annotation == null) "iso8601" else annotation.value)
    }

    /**
     * An unattached node is reported through t0.a_2.b before the add. The set's comparator decides
     * duplicates, so a node it ranks equal to one already present is not added.
     */
    fun addNode(node: androidx.compose.ui.node.B_2) {
        if (!node.H()) {
            t0.a_2.b("DepthSortedSet.add called on an unattached node")
        }
        (accessor as TreeSet<androidx.compose.ui.node.B_2>).add(node)
    }

    /**
     * Returns true only when the comparator finds a matching element to remove.
     */
    fun removeNode(node: androidx.compose.ui.node.B_2): Boolean {
        if (!node.H()) {
            t0.a_2.b("DepthSortedSet.remove called on an unattached node")
        }
        return (accessor as TreeSet<androidx.compose.ui.node.B_2>).remove(node)
    }

    /**
     * Returns null for every id, so no child node is supplied.
     */
    fun findChild(id: Int): d1.e_2? {
        return null
    }

    private fun ignoreMenu(menu: o.k_2) {}

    fun transact(virtualViewId: Int, info: d1.e_2?, extraDataKey: String?, arguments: Bundle?) {}

    /**
     * Does a two-level lookup from descriptor to a per-descriptor map and then to key. It returns
     * null if either level is missing.
     */
    fun lookup(descriptor: S7.f_2, key: kotlinx.serialization.json.internal.i_2<*>): Any? {
        val supportMap =
            (accessor as ConcurrentHashMap<S7.f_2, Map<kotlinx.serialization.json.internal.i_2<*>, Any>>)[descriptor]
        return supportMap?.get(key)
    }

    /**
     * Reports every action as unhandled.
     */
    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun findFocus(focus: Int): d1.e_2? {
        return null
    }

    /**
     * If emojiCompat.c() returns 1, this returns a state that is already true. Otherwise it
     * returns a false state and registers a callback through h that holds both this state and this
     * delegate.
     */
    fun getState(): F0_2<Boolean> {
        val emojiCompat = q1.h_2.a()
        if (emojiCompat.c() == 1) {
            return androidx.compose.ui.text.platform.j(true)
        } else {
            val load = androidx.compose.runtime.b_2.u(false)
            emojiCompat.h(androidx.compose.ui.text.platform.f_2(load, this))
            return load
        }
    }

    /**
     * Groups migrations by a, then by b in a sorted map. Registering a second migration with the
     * same pair, such as 1 to 2 twice, logs a warning and keeps the later one.
     */
    fun addMigration(migration: R1.a_2) {
        val targetVersions =
            (accessor as LinkedHashMap<Int, TreeMap<Int, R1.a_2>>).getOrPut(migration.a) { TreeMap() }
        val endVersion = migration.b
        if (targetVersions.containsKey(endVersion)) {
            Log.w("ROOM", "Overriding migration ${targetVersions[endVersion]} with $migration")
        }
        targetVersions[endVersion] = migration
    }

    /**
     * A null value is rejected with the key in the message. Entries are stored under key.a, so
     * keys that share that string overwrite each other.
     */
    fun putSerializable(key: c8.s_2, value: Serializable?) {
        if (value == null) {
            throw NullPointerException("Missing attribute value for key: $key")
        }
        (accessor as HashMap<String, Any>)[key.a] = value
    }

    fun putChar(key: c8.s_2, value: Char) {
        (accessor as HashMap<String, Any>)[key.a] = value
    }

    fun putBoolean(key: c8.s_2, value: Boolean) {
        (accessor as HashMap<String, Any>)[key.a] = value
    }

    /**
     * The enum is stored first. Leniency and number-system keys then add derived entries; the keys
     * are compared by identity, so only those exact constants trigger this.
     */
    fun putEnum(key: c8.s_2, value: Enum<*>?) {
        if (value == null) {
            throw NullPointerException("Missing attribute value for key: $key")
        }
        (accessor as HashMap<String, Any>)[key.a] = value
        if (key === c8.b_2.L) {
            val leniency = value as Leniency
            when (leniency) {
                // SMART sets X and Z to true and Y and m0 to false. STRICT sets all four to false,
                // and LAX sets all four to true.
                Leniency.SMART -> {
                    putBoolean(c8.b_2.X, true)
                    putBoolean(c8.b_2.Y, false)
                    putBoolean(c8.b_2.m0, false)
                    putBoolean(c8.b_2.Z, true)
                }
                Leniency.STRICT -> {
                    putBoolean(c8.b_2.X, false)
                    putBoolean(c8.b_2.Y, false)
                    putBoolean(c8.b_2.m0, false)
                    putBoolean(c8.b_2.Z, false)
                }
                Leniency.LAX -> {
                    putBoolean(c8.b_2.X, true)
                    putBoolean(c8.b_2.Y, true)
                    putBoolean(c8.b_2.m0, true)
                    putBoolean(c8.b_2.Z, true)
                }
                else -> throw UnsupportedOperationException(leniency.name)
            }
        } else if (key === c8.b_2.g0) {
            val system = value as NumberSystem
            // Only decimal systems store their first digit character under h0; other systems leave
            // h0 as it was.
            if (system.isDecimal) {
                putChar(c8.b_2.h0, system.digits[0])
            }
        }
    }

    fun build(): c8.b_2 {
        return c8.b_2(accessor as HashMap<String, Any>)
    }

    // Reed-Solomon error correction of the received codewords, in place
    @Throws(ReedSolomonException::class)
    fun decode(received: IntArray, twoS: Int) {
        // Leading zeros are stripped into a new array, but corrections are still written into
        // received. For example, [0,0,5,7] is evaluated as [5,7], and an all-zero input becomes
        // [0].
        var coefficients = received
        if (received.isEmpty()) {
            throw IllegalArgumentException()
        }
        val receivedSize = received.size
        // Strip leading zero coefficients
        if (receivedSize > 1 && received[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < receivedSize && received[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == receivedSize) {
                coefficients = intArrayOf(0)
            } else {
                val remaining = receivedSize - firstNonZero
                coefficients = IntArray(remaining)
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining)
            }
        }
        val field = accessor as l6.a_2
        // Computes twoS syndromes by evaluating the polynomial, highest coefficient first, at the
        // points field.a[field.g + i].
        val syndromeCoefficients = IntArray(twoS)
        var error = false
        for (i in 0 until twoS) {
            val point = field.a[field.g + i]
            val eval: Int
            // At point 0 only the constant term, the last coefficient, remains. At point 1 the sum
            // of all coefficients is their XOR, because field addition is XOR. Other points use
            // Horner's rule with field.c.
            if (point == 0) {
                eval = coefficients[coefficients.size - 1]
            } else if (point == 1) {
                var sum = 0
                for (coefficient in coefficients) {
                    sum = sum xor coefficient
                }
                eval = sum
            } else {
                var result = coefficients[0]
                for (j in 1 until coefficients.size) {
                    result = field.c(point, result) xor coefficients[j]
                }
                eval = result
            }
            // Syndromes are stored in reverse order. If every syndrome is zero, there is nothing
            // to correct and received is left unchanged.
            syndromeCoefficients[twoS - 1 - i] = eval
            if (eval != 0) {
                error = true
            }
        }
        if (!error) {
            return
        }
        // Starts the extended Euclidean algorithm on the syndrome polynomial and field.a(twoS, 1),
        // swapping them so that rLast has the higher degree.
        var rLast = l6.b_2(field, syndromeCoefficients)
        var r = field.a(twoS, 1)
        if (r.d() >= rLast.d()) {
            val swap = r
            r = rLast
            rLast = swap
        }
        val zero = field.c
        var t = field.d
        var tLast = zero
        // Stops once r's degree falls below twoS/2. For example, with twoS = 4 the loop runs while
        // r has degree 2 or more.
        while (r.d() * 2 >= twoS) {
            if (r.e()) {
                throw ReedSolomonException("r_{i-1} was zero")
            }
            val dltInverse = field.b(r.c(r.d()))
            var q = zero
            // Runs long division of rLast by r, using the inverse of r's leading coefficient, and
            // builds the quotient q.
            while (rLast.d() >= r.d() && !rLast.e()) {
                val degreeDiff = rLast.d() - r.d()
                val scale = field.c(rLast.c(rLast.d()), dltInverse)
                q = q.a(field.a(degreeDiff, scale))
                rLast = rLast.a(r.h(degreeDiff, scale))
            }
            // The next t is q times t plus the previous t; plus and minus are the same operation
            // in this field.
            val next = q.g(t).a(tLast)
            if (rLast.d() >= r.d()) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial? r: $rLast, rLast: $r")
            }
            val remainder = rLast
            rLast = r
            r = remainder
            tLast = t
            t = next
        }
        // Both polynomials are scaled by the inverse of t(0), so sigma(0) becomes 1. A zero there
        // cannot be inverted and is rejected.
        val sigmaTildeAtZero = t.c(0)
        if (sigmaTildeAtZero == 0) {
            throw ReedSolomonException("sigmaTilde(0) was zero")
        }
        val inverse = field.b(sigmaTildeAtZero)
        val sigma = t.f(inverse)
        val omega = r.f(inverse)
        // Find roots of errorLocator polynomial (sigma) by trial evaluation
        val sigmaDegree = sigma.d()
        // With degree 1, the single location is coefficient 1. Otherwise the code tests each
        // nonzero field element i below field.e and records field.b(i) for every root. The number
        // of roots must equal the degree.
        val errorLocations = if (sigmaDegree == 1) {
            intArrayOf(sigma.c(1))
        } else {
            val locations = IntArray(sigmaDegree)
            var e = 0
            for (i in 1 until field.e) {
                if (e >= sigmaDegree) {
                    break
                }
                if (sigma.b(i) == 0) {
                    locations[e] = field.b(i)
                    e++
                }
            }
            if (e != sigmaDegree) {
                throw ReedSolomonException("Error locator degree does not match number of roots")
            }
            locations
        }
        // Error magnitudes (Forney)
        val length = errorLocations.size
        val errorMagnitudes = IntArray(length)
        for (i in 0 until length) {
            val xInverse = field.b(errorLocations[i])
            var denominator = 1
            for (j in 0 until length) {
                if (i != j) {
                    val term = field.c(errorLocations[j], xInverse)
                    // Flipping the low bit equals term xor 1, that is 1 plus term, so the
                    // denominator is the product of (1 + X_j/X_i) over the other locations.
                    denominator = field.c(denominator, if ((term and 1) == 0) term or 1 else term and 1.inv())
                }
            }
            // The magnitude is omega at X_i inverse divided by the denominator, with an extra
            // factor of X_i inverse when field.g is not 0.
            errorMagnitudes[i] = field.c(omega.b(xInverse), field.b(denominator))
            if (field.g != 0) {
                errorMagnitudes[i] = field.c(errorMagnitudes[i], xInverse)
            }
        }

        for (i in errorLocations.indices) {
            val location = errorLocations[i]
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // Positions count from the end of the original received array, not the stripped copy.
            // A negative result means the locator points outside the message.
            val position = received.size - 1 - field.b[location]
            if (position < 0) {
                throw ReedSolomonException("Bad error location")
            }
            received[position] = received[position] xor errorMagnitudes[i]
        }

    }

    // Corrects the codewords in place; a non-zero interleave selects every second codeword
    @Throws(ChecksumException::class)
    fun correctErrors(codewords: ByteArray, start: Int, dataCount: Int, ecCount: Int, interleave: Int) {
        // Interleave 0 uses every codeword. Values 1 and 2 keep even or odd indices and halve the
        // counts. For example, with 10 data, 6 check and interleave 2, indices 1,3,...,15 fill 8
        // slots, which are decoded with twoS 3.
        val total = dataCount + ecCount
        val divisor = if (interleave == 0) 1 else 2
        val data = IntArray(total / divisor)
        for (i in 0 until total) {
            if (interleave == 0 || i % 2 == interleave - 1) {
                // Masking with 0xff maps each signed byte to a value from 0 to 255.
                data[i / divisor] = codewords[i + start].toInt() and 0xff
            }
        }
        try {
            (accessor as TypedDelegate).decode(data, ecCount / divisor)
        } catch (e: ReedSolomonException) {
            // Decoder failures are reported as a checksum error.
            throw ChecksumException.getChecksumInstance()
        }
        // Only data positions are written back; corrected check codewords are discarded.
        for (i in 0 until dataCount) {
            if (interleave == 0 || i % 2 == interleave - 1) {
                codewords[i + start] = data[i / divisor].toByte()
            }
        }
    }

    /**
     * A zero velocity is declined. Otherwise the running scroll animation is aborted first, and
     * the velocity is truncated toward zero before it is passed on, so 2.9 becomes 2.
     */
    override fun a(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        u()
        (accessor as NestedScrollView).j(velocity.toInt())
        return true
    }

    override fun apply_2(moment: Any?): Any? {
        return SolarTime.`_access$1000`(moment as Moment, accessor as ZonalOffset)
    }

    /**
     * Kind 12 always declines. Otherwise it returns true only when a listener exists and e6.d_2.W
     * returns false for the item.
     */
    override fun b(menu: o.k_2, item: MenuItem): Boolean {
        when (kind) {
            12 -> return false
            else -> {
                val listener = (accessor as BottomNavigationView).H
                if (listener != null) {
                    val selectionListener = listener as A.j
                    if (!e6.d_2.W(item, selectionListener.A as G1.z_2)) {
                        return true
                    }
                }
                return false
            }
        }
    }

    override fun c(): Boolean {
        return (accessor as m8.r_2).Z.k()
    }

    /**
     * For the else kind, a C_2 submenu first calls c(false) on menu.z.k(), and the close is then
     * forwarded to callback H if one is set.
     */
    override fun d(menu: o.k_2, allMenusAreClosing: Boolean) {
        when (kind) {
            11 -> (accessor as i.x_2).q(menu)
            else -> {
                if (menu is o.C_2) {
                    menu.z.k().c(false)
                }
                val callback = (accessor as androidx.appcompat.widget.b_2).H
                if (callback != null) {
                    callback.d(menu, allMenusAreClosing)
                }
            }
        }
    }

    /**
     * Returns 0 for every input.
     */
    override fun e(velocity: Float, offset: Float): Float {
        return 0.0f
    }

    override fun f(url: i8.p_2): Boolean {
        return (accessor as m8.r_2).f(url)
    }

    /**
     * The failure path of the call completes the shared future exceptionally; m is the success
     * path and completes it with the response.
     */
    override fun g(call: retrofit2.d_2<Any?>, throwable: Throwable) {
        (accessor as retrofit2.h_2<retrofit2.M_2<Any?>>).completeExceptionally(throwable)
    }

    override fun getName(): String {
        return (accessor as kotlinx.datetime.internal.format.m_2<Any?>).c
    }

    /**
     * Removes only messages tagged with this menu, which is the token that k uses when it posts.
     */
    override fun h(menu: o.k_2, item: o.m_2) {
        (accessor as o.e_2).L.removeCallbacksAndMessages(menu)
    }

    override fun i(): i8.a_2 {
        return (accessor as m8.r_2).X
    }

    override fun j(velocity: Float): Float {
        return (accessor as androidx.camera.camera2.internal.compat.v_2).j(velocity)
    }

    /**
     * Clears every pending message and finds the menu in host.Q by identity. If the menu is
     * absent, it stops there. Otherwise it posts a task, tagged with the menu, 200 ms ahead; the
     * task gets the following entry, or null if the menu was last.
     */
    override fun k(menu: o.k_2, item: o.m_2) {
        val host = accessor as o.e_2
        val handler: Handler = host.L
        handler.removeCallbacksAndMessages(null)
        val list: ArrayList<*> = host.Q
        val size = list.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (list[index] as o.d_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val next = if (index < list.size) list[index] as o.d_2 else null
        val showSubmenu = V3.e_2(this, next, item, menu, 2)
        val time = SystemClock.uptimeMillis() + 200L
        host.L.postAtTime(showSubmenu, menu, time)
    }

    override fun l(connection: m8.p_2?): Boolean {
        return (accessor as m8.r_2).l(connection)
    }

    override fun m(call: retrofit2.d_2<Any?>, response: retrofit2.M_2<Any?>) {
        (accessor as retrofit2.h_2<retrofit2.M_2<Any?>>).complete(response)
    }

    /**
     * Stores the insets in the lazily created rect in Rect.set order (left, top, right, bottom).
     * Only a change in the top inset updates u0 and the header padding.
     */
    override fun n(view: View, insets: androidx.core.view.F0_2): androidx.core.view.F0_2 {
        val navigationView = accessor as NavigationView
        if (navigationView.A == null) {
            navigationView.A = Rect()
        }
        navigationView.A.set(insets.b(), insets.d(), insets.c(), insets.a())
        val presenter = navigationView.g0
        val top = insets.d()
        if (presenter.u0 != top) {
            presenter.u0 = top
            // The header gets no top padding when presenter.A has children or s0 is false.
            val paddingTop = if (presenter.A.childCount > 0 || !presenter.s0) 0 else presenter.u0
            val header = presenter.c
            header.setPadding(0, paddingTop, 0, header.paddingBottom)
        }
        val content = presenter.c
        content.setPadding(0, content.paddingTop, 0, insets.a())
        a0_2.b(presenter.A, insets)
        val impl: B0_2 = insets.a
        navigationView.setWillNotDraw(impl.l() == T0.c_2.e || navigationView.c == null)
        navigationView.postInvalidateOnAnimation()
        return impl.c()
    }

    override fun o(): h7.l_2<m8.u_2> {
        return (accessor as m8.r_2).j0
    }

    override fun p(): m8.u_2 {
        return (accessor as m8.r_2).a()
    }

    /**
     * Kind 11 notifies the window callback, if any, and reports true. Otherwise the root menu
     * returns false, and any other menu first records t0 and then returns the callback's answer.
     */
    override fun q(menu: o.k_2): Boolean {
        when (kind) {
            11 -> {
                val callback: Window.Callback? = (accessor as i.x_2).g0.callback
                if (callback != null) {
                    callback.onMenuOpened(108, menu)
                }
                return true
            }
            else -> {
                val presenter = accessor as androidx.appcompat.widget.b_2
                val root = presenter.B
                var handled = false
                if (menu !== root) {
                    presenter.t0 = (menu as o.C_2).A.a
                    val callback = presenter.H
                    if (callback != null) {
                        handled = callback.q(menu)
                    }
                }
                return handled
            }
        }
    }

    /**
     * Returns the vertical scroll factor negated.
     */
    override fun r(): Float {
        return -(accessor as NestedScrollView).verticalScrollFactorCompat
    }

    /**
     * Stores the value's list index plus spec.b and maps the previous stored number back to its
     * string. For example, with ["a","b"] and spec.b = 1, setting "b" stores 2, and a previous 1
     * returns "a".
     */
    override fun s(container: Any?, newValue: String): String? {
        val directive = accessor as kotlinx.datetime.internal.format.m_2<Any?>
        val fieldAccessor = directive.a.a
        val values = directive.b
        val index = values.indexOf(newValue)
        val spec = directive.a
        val previous = fieldAccessor.s(container, index + spec.b) as Int?
        if (previous != null) {
            return values[previous - spec.b] as String
        }
        return null
    }

    /**
     * Only kind 12 acts. A shown menu gets onPanelClosed; otherwise onMenuOpened runs only if
     * onPreparePanel returns true.
     */
    override fun t(menu: o.k_2) {
        when (kind) {
            12 -> {
                val delegate = accessor as i.E_2
                val shown = delegate.c.a.p()
                val callback: i.t_2 = delegate.d
                if (shown) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(0, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }
            else -> {}
        }
    }

    /**
     * Kind 9 checks for a positive element value. Otherwise, only at absolute latitudes of 66 or
     * more, it returns true when there is neither sunrise nor sunset and the sun's highest
     * elevation exceeds 90 minus the geodetic angle.
     */
    override fun test(entity: Any?): Boolean {
        when (kind) {
            9 -> return (entity as b8.l_2).getInt(accessor as Z_2) > 0
            else -> {
                val calendarDate = entity as b8.g_2
                val time = accessor as SolarTime
                if (java.lang.Double.compare(Math.abs(time.latitude), 66.0) >= 0) {
                    val date: PlainDate = SolarTime.toGregorian(time.d(calendarDate))
                    val calculator = time.getCalculator()
                    val geodeticAngle = SolarTime.`_access$400`(time)
                    val sunrise = calculator.sunrise(calendarDate, time.latitude, time.longitude, geodeticAngle)
                    val sunset = calculator.sunset(calendarDate, time.latitude, time.longitude, geodeticAngle)
                    if (sunrise == null && sunset == null &&
                        java.lang.Double.compare(time.getHighestElevationOfSun(date), 90.0 - geodeticAngle) > 0
                    ) {
                        return true
                    }
                }
                return false
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            2 -> (accessor as TreeSet<androidx.compose.ui.node.B_2>).toString()
            else -> super.toString()
        }
    }

    /**
     * Stops the current scroller animation; a calls this before starting a new fling.
     */
    override fun u() {
        (accessor as NestedScrollView).C.abortAnimation()
    }

}
