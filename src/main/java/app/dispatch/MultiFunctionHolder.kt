/*
 * Implements many callback and function interfaces in one class. The integer kind, fixed at
 * construction, selects the behaviour of several methods. apply, c, extract, g and a branch on
 * specific kind values and fall back to a default branch for every other value. The remaining
 * methods ignore kind. Examples of those are the window-inset padding, the preference click, the
 * dummy surface provider and the identity mapping. Instances hold no mutable state, so one
 * instance can serve several registrations.
 */
package app.dispatch

import android.content.Context
import android.database.Cursor
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import androidx.compose.animation.core.r_2
import androidx.compose.foundation.text.selection.CrossStatus
import androidx.compose.ui.graphics.colorspace.d_2
import androidx.compose.ui.text.H_2
import androidx.compose.ui.text.input.J_2
import androidx.compose.ui.text.input.L_2
import androidx.compose.ui.text.input.t_2
import androidx.core.view.F0_2
import androidx.core.view.w_2
import androidx.preference.Preference
import callbacks.CompletionCallback
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import common.SurfaceProvider
import common.SurfaceRequest
import common.TextSelectionLayout
import errors.ErrorListener
import executors.CameraExecutors
import functions.Function
import geometry.Bounds
import preview.PreviewHost
import settings.PreferenceListener
import surfaces.OutputSurface
import java.lang.ref.ReferenceQueue

/**
 * Shared implementation of several callback interfaces; [kind] selects the behaviour.
 */
class MultiFunctionHolder(@JvmField val kind: Int) : Function<Any?, Any?>,
    OnCompleteListener<Any?>, CompletionCallback, SurfaceProvider, OnFailureListener, ErrorListener, r_2,
    androidx.compose.foundation.text.selection.k_2, androidx.compose.ui.graphics.colorspace.i_2, H_2, L_2,
    androidx.databinding.b_2, PreferenceListener, w_2, LibraryVersionComponent.VersionExtractor<Any?> {

    /**
     * Kind 7 matches none of the specific cases, so every when on kind in this class takes its
     * else branch.
     */
    constructor(previewHost: PreviewHost) : this(7)

    /**
     * Kind 0 always returns null. Any other kind expects a Cursor and returns true when it has at
     * least one row, false for an empty one. A non-Cursor argument throws ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val list = o as List<*>?
                null
            }

            else -> {
                (o as Cursor).count > 0
            }
        }
    }

    /**
     * Identity mapping: the input is returned unchanged for every kind.
     */
    override fun b(f: Float): Float {
        return f
    }

    /**
     * Kind 20 asks whether the two bounds overlap. Every other kind asks whether the centre of
     * textBounds lies inside rect.
     */
    override fun c(textBounds: Bounds, rect: Bounds): Boolean {
        return when (kind) {
            20 -> {
                textBounds.overlaps(rect)
            }

            else -> {
                val center = textBounds.center()
                // The centre is packed into a Long: x as float bits in the high 32 bits, y in the
                // low 32. For example, 0x3F80000040000000 gives x = 1.0 and y = 2.0. The test is
                // half-open, so a centre on rect's right or bottom edge counts as outside.
                val x = java.lang.Float.intBitsToFloat((center shr 32).toInt())
                val y = java.lang.Float.intBitsToFloat((center and 0xFFFFFFFFL).toInt())
                x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom
            }
        }
    }

    /**
     * A null queue fails the !! with a NullPointerException before anything is built. The result
     * is the c of the newly built listener.
     */
    override fun d(binding: androidx.databinding.k_2, fieldId: Int, queue: ReferenceQueue<Any?>?): androidx.databinding.n_2 {
        val listener = androidx.databinding.l_2(binding, fieldId, queue!!)
        return listener.c
    }

    /**
     * Kind 28 reads the string through FirebaseCommonRegistrar.c; every other kind uses
     * FirebaseCommonRegistrar.b. Both receive the argument cast to Context.
     */
    override fun extract(o: Any?): String? {
        val kind = this.kind
        val context = o as Context
        return when (kind) {
            28 -> {
                FirebaseCommonRegistrar.c(context)
            }

            else -> {
                FirebaseCommonRegistrar.b(context)
            }
        }
    }

    override fun onError(e: Exception) {
    }

    override fun g(d: Double): Double {
        return when (kind) {
            // Piecewise curve applied to the magnitude, with the sign restored by copySign. Below
            // the threshold it is a straight scale; above it, a power curve. For example, d =
            // 0.002 gives 0.002 / 0.07739938 ≈ 0.0258.
            13 -> {
                val absolute = if (d < 0.0) -d else d
                Math.copySign(
                    if (absolute >= 0.0031308049535603718)
                        (Math.pow(absolute, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else absolute / 0.07739938080495357,
                    d
                )
            }

            // Algebraic inverse of kind 13, again on the magnitude with the sign kept. For
            // example, d = -0.5 gives pow(0.94787 * 0.5 + 0.05213, 2.4) = pow(0.52607, 2.4) ≈
            // 0.214, returned as -0.214.
            14 -> {
                val absolute = if (d < 0.0) -d else d
                Math.copySign(
                    if (absolute >= 0.04045) Math.pow(0.9478672985781991 * absolute + 0.05213270142180095, 2.4)
                    else 0.07739938080495357 * absolute,
                    d
                )
            }

            // Kinds 15 to 18 delegate to static methods of d_2, pairing d with d_2.c or d_2.d;
            // every other kind returns d unchanged.
            15 -> {
                val coefficients = d_2.a
                d_2.b(d_2.c, d)
            }

            16 -> {
                val coefficients = d_2.a
                d_2.a(d_2.c, d)
            }

            17 -> {
                val coefficients = d_2.a
                d_2.d(d_2.d, d)
            }

            18 -> {
                val coefficients = d_2.a
                d_2.c(d_2.d, d)
            }

            else -> {
                d
            }
        }
    }

    override fun h(text: androidx.compose.ui.text.h_2): J_2 {
        return J_2(text, t_2.a)
    }

    override fun n(view: View, windowInsets: F0_2): F0_2 {
        val index = FullscreenActivity.DEFAULT_INDEX
        // Only the bottom padding is replaced by the inset value for type mask 16; left, top and
        // right keep their current padding. Repeated calls overwrite rather than accumulate.
        val insets = windowInsets.a.g(16)

        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            insets.bottom
        )

        // Returns the fixed F0_2.b rather than the incoming windowInsets.
        return F0_2.b
    }

    override fun onPreferenceClick(preference: Preference) {
        // AdvertHelper.viewer must be set before the preference is clicked; otherwise
        // requireNotNull throws IllegalArgumentException with this message.
        val viewer = requireNotNull(AdvertHelper.viewer) {
            "Required value was null."
        }
        viewer.show()
    }

    override fun onComplete(task: Task<Any?>) {
    }

    override fun onFailure(it: Exception) {
    }

    override fun provideSurface(request: SurfaceRequest) {
        // A SurfaceTexture whose buffer size matches the request's resolution backs the surface
        // handed to the request.
        val FakeSurfaceTexture : SurfaceTexture = SurfaceTexture(0).also { surfaceTexture ->
            surfaceTexture.setDefaultBufferSize(
                request.resolution.width,
                request.resolution.height
            )
            // Detached so the texture is not left bound to a GL context.
            surfaceTexture.detachFromGLContext()
        }
        val surface = Surface(FakeSurfaceTexture)
        val releaseCallback = OutputSurface(0, surface, FakeSurfaceTexture)
        // The surface, the texture wrapped in an OutputSurface, and a direct executor go to the
        // request in one call, so that callback runs on the thread that invokes it.
        request.provideSurface(surface, CameraExecutors.directExecutor(), releaseCallback)
    }

    /**
     * Kind 9 rebuilds the selection from the current info. Kinds 10 and 11 call a_2.f with j.c and
     * j.b respectively. Every other kind adjusts the previous selection for a handle drag.
     */
    override fun a(layout: TextSelectionLayout): androidx.compose.foundation.text.selection.i_2 {
        return when (kind) {
            9 -> {
                val info = layout.currentInfo as androidx.compose.foundation.text.selection.g_2
                // Both handles are re-resolved from info.a and info.b. The crossed flag is true
                // only for CrossStatus.CROSSED.
                val textHandleMove = androidx.compose.foundation.text.selection.i_2(
                    info.a(info.a),
                    info.a(info.b),
                    layout.crossStatus() === CrossStatus.CROSSED
                )
                textHandleMove
            }

            10 -> {
                androidx.compose.foundation.text.selection.a_2.f(layout, androidx.compose.foundation.text.selection.j.c)
            }

            11 -> {
                androidx.compose.foundation.text.selection.a_2.f(layout, androidx.compose.foundation.text.selection.j.b)
            }

            else -> {
                var selection = layout.previousSelection as androidx.compose.foundation.text.selection.i_2?
                if (selection != null) {
                    val info = layout.currentInfo as androidx.compose.foundation.text.selection.g_2
                    val isStartHandle = layout.isStartHandle
                    var startHandle = selection.a
                    var endHandle = selection.b
                    // Only the dragged handle is re-resolved; the other one stays in place.
                    val movedHandle: androidx.compose.foundation.text.selection.h_2
                    // previousHandle starts as the end handle and is switched to the start handle
                    // only for a start-handle drag, so it always holds the dragged handle's old
                    // value.
                    var previousHandle = endHandle
                    if (isStartHandle) {
                        movedHandle = androidx.compose.foundation.text.selection.a_2.j(layout, info, startHandle)
                        previousHandle = startHandle
                        startHandle = movedHandle
                    } else {
                        movedHandle = androidx.compose.foundation.text.selection.a_2.j(layout, info, endHandle)
                        endHandle = movedHandle
                    }
                    // Compared with != (equals). If the dragged handle resolves to the same value,
                    // the previous selection is returned untouched.
                    if (movedHandle != previousHandle) {
                        // Crossed when the layout reports CROSSED, or when it reports COLLAPSED
                        // and the start handle's b is greater than the end handle's b.
                        val crossed = layout.crossStatus() === CrossStatus.CROSSED ||
                            layout.crossStatus() === CrossStatus.COLLAPSED && startHandle.b > endHandle.b
                        selection = androidx.compose.foundation.text.selection.a_2.o(
                            androidx.compose.foundation.text.selection.i_2(startHandle, endHandle, crossed),
                            layout
                        )
                    }
                } else {
                    // With no previous selection, the result is built the same way as kind 10.
                    selection = androidx.compose.foundation.text.selection.a_2.f(layout, androidx.compose.foundation.text.selection.j.c)
                }
                selection
            }
        }
    }

}
