/*
 * Hosts one fragment full screen, taking its class and argument bundle from the launching intent's
 * extras, and shows an error dialog once resumed if they can't be read. The root container is
 * padded by the system bar insets, the status bar is hidden between start and stop, and the close
 * button finishes the activity. Each created instance is registered with the shared lifecycle
 * manager's activity observer.
 */
package com.quanoria.android.apps.base.ui.lib.android.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.quanoria.android.apps.base.ui.lib.android.R
import com.quanoria.android.apps.base.ui.lib.android.util.showErrorDialog
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl

import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.window.decorView
        @Suppress("DEPRECATION") super.onCreate(savedInstanceState)
        setContentView(R.layout.base_fullscreen_activity)

        // Pad the root container by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.rootContainer)!!) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            // Missing extras or extras of the wrong type throw here and are handled by onFailure
            // instead of crashing.
            intent.runCatching {
                val extras = requireNotNull(extras) { "Intent.extras is null" }
                @Suppress("UNCHECKED_CAST") val fragmentClass = extras["fragmentClass"] as Class<Fragment>
                val args = extras["arguments"] as Bundle
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.fragmentContainer, fragmentClass, args)
                    commit()
                }
            }.onFailure { t ->
                lifecycleScope.launch {
                    // Waits for the resumed state so the dialog appears on a visible activity.
                    lifecycle.withResumed {
                        this@FullscreenActivity.showErrorDialog(getString(R.string.unknownError), t)
                    }
                }
            }
        }

        findViewById<View>(R.id.closeButton)!!.setOnClickListener {
            finish()
        }

        val lifecycleManager = requireNotNull(LifecycleManagerImpl.instance)
        val activityObserver = lifecycleManager.activityObserver
        // Registers the observer only when add reports this activity as newly tracked, so it isn't
        // added twice.
        if (activityObserver.trackedActivities.add(this)) {
            lifecycle.addObserver(activityObserver)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which shows the status bar again when the activity leaves the
        // foreground.
        WindowInsetsControllerCompat(window, findViewById<View>(R.id.rootContainer)!!)
            .hide(WindowInsetsCompat.Type.statusBars())
    }

    override fun onStop() {
        super.onStop()
        WindowInsetsControllerCompat(window, findViewById<View>(R.id.rootContainer)!!)
            .show(WindowInsetsCompat.Type.statusBars())
    }
}
