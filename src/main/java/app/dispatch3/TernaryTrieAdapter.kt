/*
 * Wraps one value whose meaning depends on the integer kind, and implements several unrelated
 * callback interfaces; each method casts value to the type its role expects, so a kind paired with
 * a value of the wrong type fails with ClassCastException. For kind 5 the value is the root of a
 * ternary search trie: insert builds it by copying nodes along the path, getNode and getValues
 * look up exact keys, longestMatch scans text for the longest stored key, and collectKeys feeds
 * toString. Other methods pass Retrofit call results to a future (kind 15) or a coroutine, route
 * menu events to a NavigationView (11), ActionMenuView (13) or Toolbar, build a SQLite helper in
 * the no-backup directory, and build barcode options.
 */
package app.dispatch3

import actionbar.MenuPresenterHolder
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.view.MenuItem
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.j
import androidx.compose.foundation.text.q_2
import com.quanoria.android.apps.ads.lib.android.tracking.toError
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.material.navigation.NavigationView
import consent.FormLoadError
import consent.FormLoadFailureListener
import continuation.ContinuationWrapper
import dynamicrange.DynamicRangeProfilesCompat
import dynamicrange.EmptyDynamicRangesCompat
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import menu.MenuBuilder
import menu.MenuCallback
import net.time4j.tz.b_2
import preconditions.Checks
import retrofit2.HttpException
import retrofit2.M_2
import retrofit2.d_2
import retrofit2.f_2
import retrofit2.g_2
import retrofit2.v_2
import sqlite.OpenHelper
import sqlite.OpenHelperFactory
import sqlitecallback.DatabaseCallback
import sqliteconfig.OpenHelperConfiguration
import sqliteimpl.FrameworkSQLiteOpenHelper
import textview.TextViewHelper
import threads.WorkerThreadFactory
import trie.TrieNode

/**
 * Multi-purpose adapter whose behaviour depends on [kind]; kind 5 wraps a ternary search trie.
 */
class TernaryTrieAdapter(@JvmField val value: Any?, @JvmField val kind: Int) : zzwo, FormLoadFailureListener,
    OpenHelperFactory, MenuCallback, g_2, f_2 {

    /**
     * A null value gives null; any other value that is not a Type throws.
     */
    override fun e(): Type? = value as Type?

    /**
     * Gets the list of [entry][net.time4j.tz.b_2] values.
     *
     * @param  key  identifier for a ternary search trie
     * @return  list of entries or the empty list, if key is not found
     */
    fun getValues(key: String): List<b_2> {

        // getNode reads key[0] straight away, so an empty key has to return here or it would
        // throw.
        if (key.isEmpty()) {
            return Collections.emptyList()
        }

        // A null result means no node lies at the end of the key's path.
        val node = getNode(value as TrieNode?, key, 0) ?: return Collections.emptyList()
        // intermediate nodes carry no entries
        val values = node.values ?: return Collections.emptyList()
        // insert always builds a fresh list rather than adding to an existing one, so this
        // read-only view will not change under the caller after a later insert.
        return Collections.unmodifiableList(values)

    }

    /**
     * Returns the longest stored key that is a prefix of seq from start, or the empty string.
     * Example: with keys "a" and "abc", scanning "abx" matches 'a' (values set, end=1) and then
     * 'b' (no values), and 'x' finds no node, so the result is "a".
     */
    fun longestMatch(seq: CharSequence, start: Int): String {

        val len = seq.length
        // end starts at start, so if no key matches the result stays empty.
        var end = start
        var el = value as TrieNode?

        var pos = start

        // Stops when the trie path runs out or when the text ends, whichever comes first.
        while ((el !== null) && (pos < len)) {
            val c = seq[pos]
            if (c < el.ch) {
                el = el.left
            } else if (c > el.ch) {
                el = el.right
            } else {
                // Only an equal character consumes input; left and right moves try sibling
                // characters at the same position.
                pos++
                if (el.values !== null) {
                    end = pos
                }
                el = el.middle
            }
        }

        // This also covers a start at or beyond the text length, since the loop then never runs.
        return if (start >= end) {
            ""
        } else {
            seq.subSequence(start, end).toString()
        }

    }

    override fun toString(): String {

        // Only the trie kind gets the key listing; every other kind uses the default Object text.
        if (this.kind == 5) {

            var keys = mutableListOf<String>()
            // Keys come back in character order, so the output reads like
            // "count=2,labels={a=>[x],ab=>[y]}".
            collectKeys(value as TrieNode?, StringBuilder(), keys)

            val buf = StringBuilder()
            buf.append("count=")
            buf.append(keys.size)
            buf.append(",labels={")

            keys.forEach {
                buf.append(it)
                buf.append("=>")
                buf.append(getValues(it))
                buf.append(',')
            }

            // drop the trailing separator
            if (keys.isNotEmpty()) {
                // Removes the comma after the last entry.
                buf.deleteCharAt(buf.length - 1)
            }
            return buf.append('}').toString()

        }

        return super.toString()

    }

    override fun createOpenHelper(conf: OpenHelperConfiguration): OpenHelper {
        val callback = conf.callback as DatabaseCallback
        // A null or empty name is rejected, because the error text states that the no-backup
        // directory needs a named database.
        val name = conf.name as String?
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }

        // value must be a Context; the caller's name and callback are kept, and
        // useNoBackupDirectory is forced to true.
        val newConfig = OpenHelperConfiguration(
            value as Context,
            name,
            callback,
            /* useNoBackupDirectory= */ true
        )
        return FrameworkSQLiteOpenHelper(
            newConfig.context as Context,
            newConfig.name as String?,
            newConfig.callback as DatabaseCallback,
            newConfig.useNoBackupDirectory
        )
    }

    /**
     * Kind 11 defers to the NavigationView listener, and kind 13 tries the toolbar's menu
     * listeners first and then the window callback. Any other kind returns false.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {

        when (kind) {

            11 -> {

                val navigationView = value as NavigationView
                val listener = navigationView.h0
                // With no listener set, the item counts as not handled.
                return (listener != null) && listener.onNavigationItemSelected(item)

            }

            13 -> {

                val actionMenuView = value as ActionMenuView
                val actionListener = actionMenuView.y0
                if (actionListener !== null) {
                    actionListener as q_2
                    val toolbar = actionListener.A as Toolbar
                    var newItemSelected = false
                    // The first listener that returns true stops the search.
                    for (listeners in toolbar.E0.b) {
                        if (listeners.a(item)) {
                            newItemSelected = true
                            break
                        }
                    }
                    if (newItemSelected) {
                        return true
                    }
                    val toolbarListener = toolbar.G0
                    // The item goes to the window callback with feature id 0 only when no toolbar
                    // listener handled it.
                    if ((toolbarListener !== null) &&
                        ((toolbarListener as androidx.compose.ui.input.pointer.r_2).A as MenuPresenterHolder)
                            .delegate.windowCallback.onMenuItemSelected(0, item)
                    ) {
                        return true
                    }
                }

            }

            else -> {

                val actionMenuPresenter = (value as Toolbar).M0
                return false

            }

        }

        return false

    }

    private fun onMenuStateChanged(menu: MenuBuilder) {
        // empty
    }

    /**
     * Kind 15 fails its future; any other kind resumes a coroutine continuation with the error.
     */
    override fun g(call: d_2, error: Throwable) {
        when (kind) {
            15 -> {
                val future = value as retrofit2.h_2
                future.completeExceptionally(error)
            }
            else -> {
                (value as kotlinx.coroutines.g_2).resumeWith(Result.failure(error))
            }
        }
    }

    override fun m(call: d_2, response: M_2) {
        when (kind) {
            15 -> {
                val future = value as retrofit2.h_2
                // The future completes with the response's b value only when a reports success;
                // otherwise it fails with an HttpException built from the response.
                if (response.a.isSuccessful) {
                    future.complete(response.b)
                } else {
                    future.completeExceptionally(HttpException(response))
                }
            }
            else -> {
                (value as kotlinx.coroutines.g_2).resumeWith(Result.success(response))
            }
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {

        when (kind) {

            13 -> {
                val actionListener = (value as ActionMenuView).t0
                if (actionListener !== null) {
                    actionListener.onMenuModeChange(menu)
                }
            }

            11 -> {

                // empty

            }

            else -> {

                // The toolbar's menu listeners get d(menu) unless the popup listener's i() returns
                // true. M0 is told about the change either way.
                val toolbar = value as Toolbar
                var collapseMenu = true
                val popupListener = toolbar.c.r0
                if ((popupListener !== null) && popupListener.i()) {
                    collapseMenu = false
                }
                if (collapseMenu) {
                    toolbar.E0.b.forEach {
                        it.d(menu)
                    }
                }
                val actionListener = toolbar.M0
                if (actionListener !== null) {
                    actionListener!!.t(menu)
                }
            }

        }

    }

    /**
     * The future is returned at once; it only finishes through the callback object passed to
     * call.g.
     */
    override fun q(call: v_2): Any {
        val future = retrofit2.h_2(call)
        call.g(q_2(future, 28))
        return future
    }

    /**
     * The form-load error is converted by toError and resumes the continuation as a failure.
     */
    override fun onConsentFormLoadFailure(error: FormLoadError) {
        (value as ContinuationWrapper).resumeWith(Result.failure(toError(error)))
    }

    override fun zza(): zzwe {

        // The request type is thick or thin depending on AdvertViewer.useThickModel(), and value
        // (null allowed) goes in as the options' zzrb.
        val request = zzrd()
        request.zze(
            if (AdvertViewer.useThickModel()) zzra.TYPE_THICK else zzra.TYPE_THIN
        )
        val options = zzrs()
        options.zzb(value as zzrb?)
        request.zzh(options.zzc())
        return zzws.zzf(request)

    }

    companion object {

        /**
         * An in-order walk: buf holds the characters taken along middle links so far, and a node
         * with values adds buf plus its own character. Example: 'a' (values) with a middle child
         * 'b' (values) yields "a" and then "ab".
         */
        @JvmStatic
        fun collectKeys(
            el: TrieNode?,
            buf: StringBuilder,
            keys: MutableList<String>,
        ) {

            if (el === null) {
                return
            }

            collectKeys(el.left, buf, keys)

            if (el.values !== null) {
                keys.add(buf.toString() + el.ch)
            }

            buf.append(el.ch)
            collectKeys(el.middle, buf, keys)
            // Undoing the append leaves buf unchanged for the right sibling, which shares the
            // parent's prefix.
            buf.deleteCharAt(buf.length - 1)
            collectKeys(el.right, buf, keys)

        }

        /**
         * Left and right moves keep pos, and a middle move advances it. The node for the key's
         * last character is returned even if it has no values, and pos must be a valid index into
         * key.
         */
        @JvmStatic
        fun getNode(el: TrieNode?, key: String, pos: Int): TrieNode? {

            if (el === null) {
                return null
            }

            val c = key[pos]
            return if (c < el.ch) {
                getNode(el.left, key, pos)
            } else if (c > el.ch) {
                getNode(el.right, key, pos)
            } else if (pos < (key.length - 1)) {
                getNode(el.middle, key, pos + 1)
            } else {
                el
            }

        }

        @JvmStatic
        fun fromCameraCharacteristics(characteristics: j): TernaryTrieAdapter {
            var adapter: TernaryTrieAdapter? = null

            // Dynamic range profiles are read only on API 33 and above.
            if (Build.VERSION.SDK_INT >= 33) {
                val profiles = characteristics.a(
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                ) as DynamicRangeProfiles?
                if (profiles != null) {
                    Checks.checkState(
                        Build.VERSION.SDK_INT >= 33,
                        "DynamicRangeProfiles can only be converted to " +
                            "DynamicRangesCompat on API 33 or higher."
                    )
                    adapter = TernaryTrieAdapter(DynamicRangeProfilesCompat(profiles), kind = 21)
                }
            }

            if (adapter == null) {
                // On older API levels, or when the camera reports no profiles, the shared empty
                // instance is returned.
                return EmptyDynamicRangesCompat.instance
            }

            return adapter
        }

        /**
         * Never changes existing nodes: it returns a new node for each step on the path and reuses
         * untouched subtrees, so callers must keep the returned root. Example: "ab" into an empty
         * trie gives node 'a' (no values) with middle node 'b' holding [entry].
         */
        @JvmStatic
        fun insert(
            el: TrieNode?,
            key: String,
            entry: b_2,
            pos: Int,
        ): TrieNode {
            val c = key[pos]
            // A missing node takes the current character, so the equal-character branches below
            // handle it.
            val node = el ?: TrieNode(ch = c, left = null, middle = null, right = null, values = null)
            val children = node.values
            val c0 = node.ch
            return if (c < c0) {
                TrieNode(
                    ch = c0,
                    left = insert(node.left, key, entry, pos),
                    middle = node.middle,
                    right = node.right,
                    values = children
                )
            } else if (c > c0) {
                TrieNode(
                    ch = c0,
                    left = node.left,
                    middle = node.middle,
                    right = insert(node.right, key, entry, pos),
                    values = children
                )
            } else if (pos < (key.length - 1)) {
                TrieNode(
                    ch = c0,
                    left = node.left,
                    middle = insert(node.middle, key, entry, pos + 1),
                    right = node.right,
                    values = children
                )
            } else {
                // end of key: append the entry to this node's values
                val list = mutableListOf<b_2>()
                // The old list is copied rather than changed, and a duplicate key gets its entry
                // appended after the existing ones.
                children?.let { list.addAll(it) }
                list.add(entry)
                TrieNode(ch = c0, left = node.left, middle = node.middle, right = node.right, values = list)
            }

        }

        @JvmStatic
        fun createCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
        ): TernaryTrieAdapter {

            // Kind 3 holds accessibility collection info that is always non-hierarchical.
            return TernaryTrieAdapter(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode
                ),
                3
            )

        }

    }

    /**
     * Kind 9 holds an empty set that keeps insertion order.
     */
    constructor() : this(LinkedHashSet<String>(), kind = 9)

    constructor(view: TextView) : this(TextViewHelper(view), kind = 18)

    /**
     * Kind 8 holds a pool with no core threads and no upper bound. With a SynchronousQueue, each
     * task goes to an idle thread or a new one, and idle threads end after 60 seconds.
     */
    constructor(threadFactory: WorkerThreadFactory) : this(
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            /* keepAliveTime= */ 60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory
        ), 8
    )

}
