/*
 * DelegatingWrapper holds one delegate object in target and exposes it through many callback and
 * helper interfaces. Each method casts target to the type it needs, and only c and n branch on
 * kind. Constructors fix kind and target together, so a method called on an instance built for
 * another purpose throws ClassCastException. The work covers converting Gson response bodies, Coil
 * memory-cache key building and lookup, window-inset handling for CoordinatorLayout and
 * AppBarLayout, spring animation delegation, Parcel writes, splash theme resolution, billing and
 * Facebook dialog results, and future completers.
 */
package app.dispatch

import D.V_2
import D0.o_2
import Y3.z_2
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.util.TypedValue
import android.view.View
import android.view.autofill.AutofillManager
import androidx.activity.result.ActivityResult
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.v_2
import androidx.camera.core.impl.c0
import androidx.compose.animation.core.W_2
import androidx.compose.animation.core.l_2
import androidx.compose.animation.core.u_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.B0_2
import androidx.core.view.F0_2
import coil3.p_2
import coil3.s_2
import coil3.size.Precision
import coil3.size.Scale
import com.android.billingclient.api.ProxyBillingActivityV2
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonIOException
import com.google.gson.Strictness
import com.google.gson.stream.JsonToken
import com.melralor.sensorsound.core.data.repository.alerts.AlertsRepository
import app.ui.binding.MeasurementScreenBinding as MeasurementBindingImpl
import i8.D_2
import i8.F_2
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import kotlin.reflect.KClass
import kotlinx.coroutines.e0_2
import y8.A_2

/**
 * kind records which constructor built the instance and picks the branch in c and n. target is
 * mutable and is cast without checking kind, so kind and target must stay consistent.
 */
@Suppress("unused", "UNCHECKED_CAST")
class DelegatingWrapper(
    val kind: Int,
    var target: Any?,
) : H.c_2<Void?>, retrofit2.k_2<Any?, Any?>, androidx.concurrent.futures.k_2<Any?>, f.a_2<Any?>, K3.j,
    androidx.core.view.w_2, androidx.databinding.InverseBindingListener, z_2, androidx.compose.animation.core.m_2, W_2<l_2> {

    /**
     * flag is ignored and target starts as null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Same as the primary constructor with the argument order swapped, so callers can pass the
     * target first.
     */
    constructor(target: Any?, kind: Int) : this(kind, target)

    /**
     * Always kind 11; the cast fails if source.A holds anything other than a zzco.
     */
    constructor(source: w2.f_2) : this(11, source.A as zzco)

    /**
     * Kind 2 looks up ExtraCroppingQuirk and any other kind looks up
     * ExtraSupportedSurfaceCombinationsQuirk; the nullable cast lets target be null when the
     * lookup returns null.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            2 -> z.b_2.a.c(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            else -> z.b_2.a.c(ExtraSupportedSurfaceCombinationsQuirk::class.java) as ExtraSupportedSurfaceCombinationsQuirk?
        }
    )

    /**
     * Kind 0; target is the quirk's a field, or null when the quirk is absent.
     */
    constructor(quirks: c0) : this(0, (quirks.c(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?)?.a)

    /**
     * Kind 19; no method shown here casts target to AlertsRepository.
     */
    constructor(alertsRepository: AlertsRepository) : this(19, alertsRepository)

    // Spring spec: one spring per vector dimension when a threshold vector is given.
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: l_2?) : this(
        24,
        t2.h_2<l_2>(
            if (visibilityThreshold != null) DelegatingWrapper(visibilityThreshold, dampingRatio, stiffness)
            else e4.a_2(dampingRatio, stiffness)
        )
    )

    /**
     * Kind 7; v is ignored. findCacheHitIndex and buildCacheKey cast target to s_2, so they need
     * an instance built here.
     */
    constructor(loader: s_2, v: v_2) : this(7, loader)

    /**
     * Kind 6; gson is ignored and only the adapter is kept, for convert.
     */
    constructor(gson: com.google.gson.f_2, adapter: com.google.gson.n_2) : this(6, adapter)

    /**
     * Kind 23 builds one w_2 per dimension of the threshold, all with the same damping and
     * stiffness but each with its own threshold; if b() is 3, entries 0 to 2 use a(0) to a(2).
     */
    constructor(visibilityThreshold: l_2, dampingRatio: Float, stiffness: Float) : this(
        23,
        Array(visibilityThreshold.b()) { index ->
            androidx.compose.animation.core.w_2(dampingRatio, stiffness, visibilityThreshold.a(index))
        }
    )

    /**
     * The cast throws unless target is a t2.h_2; otherwise the result is always false.
     */
    override fun a(): Boolean {
        target as t2.h_2<*>
        return false
    }

    /**
     * Returns without doing anything when the fragment has no activity. Otherwise the activity
     * gets result code -1 with o's extras, or an empty Bundle when o is null, and then finishes; e
     * is not used.
     */
    override fun b(o: Bundle?, e: FacebookException?) {
        val t = (target as FacebookDialogFragment).activity ?: return
        val intent = Intent()
        intent.putExtras(o ?: Bundle())
        t.setResult(-1, intent)
        t.finish()
    }

    /**
     * Kind 8 stores the completer in the chain's A slot and every other kind stores it in m.L. The
     * null check before each store carries the "set once" message. The returned string is only a
     * label, and the else branch embeds this wrapper rather than m.
     */
    override fun c(j: androidx.concurrent.futures.j<Any?>): Any? {
        return when (kind) {
            8 -> {
                val chain = target as H.d_2<Any?>
                c1.e_2.g(
                    chain.A == null,
                    "The result can only set once!"
                )
                chain.A = j
                "FutureChain[$chain]"
            }

            else -> {
                val m = target as H.m_2<Any?>
                c1.e_2.g(
                    m.L == null,
                    "The result can only set once!"
                )
                m.L = j as androidx.concurrent.futures.j<List<Any?>>
                "ListFuture[$this]"
            }
        }
    }

    /**
     * The reader is cached on body.c, so later reads of the same body reuse it instead of building
     * another D_2.
     */
    override fun convert(o1: Any?): Any? {
        val body = o1 as F_2
        var reader = body.c
        if (reader == null) {
            reader = D_2(body.U(), body.c())
            body.c = reader
        }
        val jsonReader = S5.a_2(reader)
        // Gson's LEGACY_STRICT mode is set before the adapter reads.
        jsonReader.m0(Strictness.LEGACY_STRICT)
        val o2: Any?
        return try {
            o2 = (target as com.google.gson.n_2).b(jsonReader)
            // One top-level value must fill the whole body; anything after it throws
            // JsonIOException rather than being ignored.
            if (jsonReader.j0() != JsonToken.END_DOCUMENT) throw JsonIOException(
                "JSON document was not fully consumed."
            )
            o2
        } finally {
            // Runs on success and on any throw, so the body is always closed.
            body.close()
        }
    }

    fun writeByteValue(b1: Byte) {
        return (target as Parcel).writeByte(b1)
    }

    fun writeFloatValue(f1: Float) {
        return (target as Parcel).writeFloat(f1)
    }

    /**
     * The type from D0.n_2.b maps 0L to byte 0, 4294967296L to 1 and 8589934592L to 2, and any
     * other value to 0. The float from D0.n_2.c follows only when the type is not 0L, so a reader
     * must read it only after checking the byte. For example, type 8589934592L writes byte 2 and
     * then the float.
     */
    fun writePacked(l1: Long) {
        val b1 = D0.n_2.b(l1)
        val i1 = when {
            o_2.a(b1, 0L) -> 0

            o_2.a(b1, 4294967296L) -> 1

            o_2.a(b1, 8589934592L) -> 2

            else -> 0
        }
        writeByteValue(i1.toByte())
        if (!o_2.a(D0.n_2.b(l1), 0L)) {
            writeFloatValue(D0.n_2.c(l1))
        }
    }

    /**
     * This method and l, m and o forward to the t2.h_2 that the kind 24 constructor stores.
     */
    override fun g(playTimeNanos: Long, initialValue: l_2, targetValue: l_2, initialVelocity: l_2): l_2 {
        return (target as t2.h_2<l_2>).g(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Indexes the per-dimension array from the kind 23 constructor; an index at or past its size
     * throws.
     */
    override fun get(index: Int): u_2 {
        return (target as Array<androidx.compose.animation.core.w_2>)[index]
    }

    /**
     * Like pixelStride2 and rowStride2, this requires target to be an Image.Plane.
     */
    val buffer2: ByteBuffer
        get() = (target as Image.Plane).buffer

    /**
     * Returns a cached entry only if reads are enabled, the key is found, the bitmap config fits
     * the request, and the size check passes; every other path returns null.
     */
    fun findCacheHitIndex(
        request: coil3.request.g_2,
        key: F2.a_2,
        size: G2.f_2,
        scale: Scale,
    ): F2.b_2? {
        if (request.i.readEnabled) {
            // With no memory cache the lookup result is null.
            val memoryCache = (target as s_2).a.c.value as F2.d_2?
            val value: F2.b_2? = if (memoryCache != null) {
                // Both maps are read under memoryCache.c, and the nested lock on the same monitor
                // below is reentrant, so it does not deadlock.
                synchronized(memoryCache.c) {
                    // Tries the strong cache first; on a miss it takes the first weak entry whose
                    // image is still referenced.
                    var found: F2.b_2? = memoryCache.a.d(key)
                    if (found == null) {
                        val weakCache = memoryCache.b
                        val list = (weakCache.B as Map<Any?, Any?>)[key] as ArrayList<*>?
                        if (list != null) {
                            val listSize = list.size
                            for (i in 0 until listSize) {
                                val weakValue = list[i] as F2.g_2
                                val image = weakValue.a.get() as coil3.l_2?
                                val candidate = if (image != null) F2.b_2(image, weakValue.b) else null
                                if (candidate != null) {
                                    found = candidate
                                    break
                                }
                            }
                            // Called after every scan of a key's weak list, whether or not a live
                            // image was found.
                            weakCache.c()
                        }
                    }
                    // When found.a.b() is false the key is dropped from both caches, but this
                    // lookup still returns the entry.
                    if (found != null && !found.a.b()) {
                        synchronized(memoryCache.c) {
                            memoryCache.a.c(key)
                            (memoryCache.b.B as MutableMap<Any?, Any?>).remove(key)
                        }
                    }
                    found
                }
            } else null
            if (value != null) {
                val image = value.a
                val a1 = image as? coil3.a_2
                // Only bitmap-backed images are checked against the request through v_2.x, with a
                // null config treated as ARGB_8888; other images pass.
                val bitmapsMatch = if (a1 != null) {
                    val config = a1.a.config
                    v_2.x(
                        request,
                        config ?: Bitmap.Config.ARGB_8888
                    )
                } else true
                if (bitmapsMatch) {
                    // Keys that carry coil#size, which buildCacheKey adds, match only by exact
                    // string equality with the requested size.
                    val sizeKey = key.b["coil#size"] as String?
                    if (sizeKey != null) {
                        if (sizeKey != size.toString()) return null
                    } else {
                        val isSampled = value.b["coil#is_sampled"] as? Boolean
                        val sampled = isSampled ?: false
                        val precision = request.q
                        // The size check runs for sampled images, or when size is not G2.f_2.c and
                        // precision is not INEXACT.
                        if (sampled || size != G2.f_2.c && precision != Precision.INEXACT) {
                            val width = image.width
                            val height = image.height
                            val requestSize = if (image is coil3.a_2) {
                                p_2.d(request, coil3.request.h_2.b) as G2.f_2
                            } else {
                                G2.f_2.c
                            }
                            // A dimension that is not G2.a_2 counts as Int.MAX_VALUE, and each
                            // bound is the smaller of the given size and the request's own size.
                            val sizeWidth = size.a
                            val boundWidth = if (sizeWidth is G2.a_2) sizeWidth.a else Int.MAX_VALUE
                            val requestWidth = requestSize.a
                            val minWidth = Math.min(boundWidth, if (requestWidth is G2.a_2) requestWidth.a else Int.MAX_VALUE)
                            val sizeHeight = size.b
                            val boundHeight = if (sizeHeight is G2.a_2) sizeHeight.a else Int.MAX_VALUE
                            val requestHeight = requestSize.b
                            val minHeight = Math.min(boundHeight, if (requestHeight is G2.a_2) requestHeight.a else Int.MAX_VALUE)
                            var widthPercent = minWidth.toDouble() / width
                            val heightPercent = minHeight.toDouble() / height
                            // FIT is used whenever either bound is unlimited.
                            val effectiveScale =
                                if (minWidth != Int.MAX_VALUE && minHeight != Int.MAX_VALUE) scale else Scale.FIT
                            val diff: Int
                            // FILL compares on the axis with the larger ratio and FIT on the
                            // smaller. Example: a 200x100 image with a 100x100 bound under FIT
                            // gives ratios 0.5 and 1.0, so it picks width, diff 100 and ratio 0.5.
                            when (effectiveScale) {
                                Scale.FILL -> if (widthPercent > heightPercent) {
                                    diff = Math.abs(minWidth - width)
                                } else {
                                    diff = Math.abs(minHeight - height)
                                    widthPercent = heightPercent
                                }

                                Scale.FIT -> if (widthPercent < heightPercent) {
                                    diff = Math.abs(minWidth - width)
                                } else {
                                    diff = Math.abs(minHeight - height)
                                    widthPercent = heightPercent
                                }
                            }
                            // A difference of at most one pixel is always accepted. Beyond that,
                            // EXACT needs a ratio of exactly 1.0 and INEXACT accepts any ratio up
                            // to 1.0, so the 0.5 example passes INEXACT only.
                            if (diff > 1) {
                                when (precision) {
                                    Precision.EXACT -> if (widthPercent != 1.0) return null
                                    Precision.INEXACT -> if (!(widthPercent <= 1.0)) return null
                                }
                            }
                        }
                    }
                    return value
                }
            }
        }
        return null
    }

    val pixelStride2: Int
        get() = (target as Image.Plane).pixelStride

    /**
     * The response code comes from zze.zzf on the result intent and is sent with the intent extras
     * to v.B when it is present. A log line is written unless the result code is -1 and the
     * response is 0. The activity always finishes.
     */
    override fun k(o1: Any?) {
        val result = o1 as ActivityResult

        val v = (target as ProxyBillingActivityV2)

        val intent = result.A
        val a = zze.zzf(intent, "ProxyBillingActivityV2").a
        val parcel = v.B
        parcel?.send(a, intent?.extras)

        val c = result.c
        if (c != -1 || a != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode $c and billing's responseCode: $a",
            )
        }
        v.finish()
    }

    override fun l(initialValue: l_2, targetValue: l_2, initialVelocity: l_2): Long {
        return (target as t2.h_2<l_2>).l(initialValue, targetValue, initialVelocity)
    }

    override fun m(initialValue: l_2, targetValue: l_2, initialVelocity: l_2): l_2 {
        return (target as t2.h_2<l_2>).m(initialValue, targetValue, initialVelocity)
    }

    /**
     * Kind 14 handles a CoordinatorLayout and any other kind an AppBarLayout; both return the
     * insets unchanged.
     */
    override fun n(view: View?, insets: F0_2): F0_2 {
        when (kind) {
            14 -> {
                val coordinatorLayout = target as CoordinatorLayout

                // Identical insets do nothing, which avoids a relayout for every repeated
                // dispatch.
                if (coordinatorLayout.l0 != insets) {
                    coordinatorLayout.l0 = insets
                    val hasTopInset: Boolean = insets.d() > 0
                    coordinatorLayout.m0 = hasTopInset
                    // The layout draws only when there is a top inset or a background.
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.background == null)
                    val impl: B0_2 = insets.a
                    if (!impl.o()) {
                        val childCount = coordinatorLayout.childCount
                        var i = 0
                        while (i < childCount) {
                            val childAt = coordinatorLayout.getChildAt(i)
                            if (childAt.fitsSystemWindows && (childAt.layoutParams as N0.e_2).a != null && impl.o()) {
                                break
                            }
                            i++
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
            }

            else -> {
                val appBarLayout = target as AppBarLayout
                // Insets are kept only when the bar fits system windows, so a non-fitting bar
                // stores null and relayouts only if it had held insets before.
                val f0: F0_2? = if (appBarLayout.fitsSystemWindows) {
                    insets
                } else {
                    null
                }
                if (appBarLayout.M != f0) {
                    appBarLayout.M = f0
                    // The bar draws only when s0 is set and the top inset is positive.
                    appBarLayout.setWillNotDraw(!(appBarLayout.s0 != null && appBarLayout.topInset > 0))
                    appBarLayout.requestLayout()
                }
            }
        }
        return insets
    }

    override fun o(playTimeNanos: Long, initialValue: l_2, targetValue: l_2, initialVelocity: l_2): l_2 {
        return (target as t2.h_2<l_2>).o(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Closes the V_2 target on failure; success needs no action.
     */
    override fun onFailure(e: Throwable) {
        (target as V_2).close()
    }

    override fun onSuccess(result: Void?) {
    }

    val rowStride2: Int
        get() = (target as Image.Plane).rowStride

    /**
     * The same TypedValue is reused, so each resolve overwrites it. The animated icon drawable is
     * loaded only when that attribute resolves, and the result is discarded. The final call
     * receives whatever value the last resolve left.
     */
    fun applySplashTheme() {
        val typedValue = TypedValue()
        val theme = (target as HomeActivity).theme
        theme.resolveAttribute(
            a1.a_2.windowSplashScreenBackground,
            typedValue,
            true
        )
        if (theme.resolveAttribute(
                a1.a_2.windowSplashScreenAnimatedIcon,
                typedValue,
                true
            )
        ) {
            theme.getDrawable(typedValue.resourceId)
        }
        theme.resolveAttribute(
            a1.a_2.splashScreenIconSize,
            typedValue,
            true
        )
        applyPostSplashTheme(theme, typedValue)
    }

    /**
     * Uses the first keyer whose registered type accepts data, and returns null when none yields a
     * key.
     */
    fun buildCacheKey(
        request: coil3.request.g_2,
        data: Any?,
        options: coil3.request.m_2,
        h: coil3.h_2,
    ): F2.a_2? {
        val d: Map<String, String> = request.d
        val cacheKey = (target as s_2).d.c.firstNotNullOfOrNull { (keyer, type) ->
            if (!(type as KClass<*>).isInstance(data)) return@firstNotNullOfOrNull null
            when ((keyer as D2.a_2).a) {
                // android.resource URIs add the night-mode bits to the key so day and night
                // resources cache apart; night mode on gives a suffix of ":32".
                0 -> {
                    val w = data as coil3.w_2
                    if (w.c == "android.resource") {
                        val s = w.toString()
                        val configuration: Configuration = options.a.resources.configuration
                        "$s:${configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
                    } else null
                }

                // Only URIs with a null or file scheme and a non-null e are keyed. Asset paths are
                // skipped, and so is everything when the h_2.c option is false. The key adds the
                // file's metadata g, and a missing file throws FileNotFoundException instead of
                // returning null.
                1 -> {
                    val w = data as coil3.w_2
                    if (!((w.c == null || w.c == "file") && w.e != null)) {
                        null
                    } else {
                        if (w.c == "file" && h7.n_2.F0(p_2.g(w)) == "android_asset"
                            || !(p_2.e(options, coil3.request.h_2.c) as Boolean)
                        ) {
                            null
                        } else {
                            val s = p_2.f(
                                w
                            ) as String?
                            if (s is String) {
                                val path: A_2 =
                                    j1.a_2.i(s, false)
                                val metadata = options.f.o(path)
                                    ?: throw FileNotFoundException("no such file: $path")
                                "$w-${metadata.g}"
                            } else null
                        }
                    }
                }

                else -> (data as coil3.w_2).a
            }
        } ?: return null
        // When the request's h_2.a list is non-empty, a copy of the request extras gets coil#size,
        // leaving the request's own map unchanged; findCacheHitIndex then needs an exact size
        // match.
        return if (!(p_2.d(request, coil3.request.h_2.a) as List<*>).isEmpty()) {
            val map = d.toMutableMap()
            map["coil#size"] = options.b.toString()
            F2.a_2(cacheKey, map)
        } else F2.a_2(
            cacheKey,
            d
        )
    }

    /**
     * Does nothing below API 27, where this AutofillManager call is not available.
     */
    fun notifyViewVisibility(view: View, virtualId: Int, isVisible: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (target as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
        }
    }

    /**
     * Pushes the text view's current text into the view model with postValue, and is skipped when
     * the view model or its field is null.
     */
    override fun onChange() {
        val autoCompleteExchangeRate = (target as MeasurementBindingImpl)
        val s = "${autoCompleteExchangeRate.currentLevelTv.text}"
        autoCompleteExchangeRate.viewModel?.currentLevelText?.postValue(s)
    }

    /**
     * Wraps g and list in a J2.o_2 and passes it to the target's R.
     */
    fun dispatchEvent(g: J2.g_2, list: List<*>) {
        val completable: e0_2 = target as kotlinx.coroutines.m_2
        completable.R(
            J2.o_2(g, list)
        )
    }

    /**
     * The theme is switched only when the attribute resolves to a non-zero resource id.
     */
    fun applyPostSplashTheme(theme: Resources.Theme, value: TypedValue) {
        if (theme.resolveAttribute(a1.a_2.postSplashScreenTheme, value, true)) {
            val resourceId = value.resourceId
            if (resourceId != 0) {
                (target as HomeActivity).setTheme(resourceId)
            }
        }
    }
}
