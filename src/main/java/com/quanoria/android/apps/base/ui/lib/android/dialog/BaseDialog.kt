/*
 * Builds a Material alert dialog from the DialogData a subclass returns, shows it only once a
 * lifecycle owner is started, and publishes which button or item was chosen when it is dismissed.
 * showWhenStarted must run first: it stores the key in the arguments, and onCreate and onDismiss
 * read that key back. Clicks only record lastAction. onDismiss turns that action into a result
 * Bundle and sets it on the parent FragmentManager under the same key.
 */
package com.quanoria.android.apps.base.ui.lib.android.dialog

import analytics.AnalyticsEvents
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import logging.HaloLogger

abstract class BaseDialog : DialogFragment(), DialogInterface.OnClickListener {

    /**
     * The cast is non-null, so reading this before showWhenStarted has stored the key throws.
     */
    protected val dialogKey: String
        get() = requireArguments().get(DIALOG_KEY) as String

    /**
     * Gives the property getter a different JVM name, because it would otherwise clash with the
     * abstract getDialogData() method.
     */
    @get:JvmName("dialogDataValue")
    protected val dialogData: DialogData get() = getDialogData()

    protected abstract fun getDialogData(): DialogData

    /**
     * Stays Other when the dialog closes without any click, for example on back press or an
     * outside touch.
     */
    private var lastAction: Action = Action.Other

    override fun dismiss() {
        // Failures while dismissing are ignored.
        runCatching {
            super.dismiss()
        }
    }

    @CallSuper
    protected open fun inflateView(activity: FragmentActivity): View? =
        dialogData.viewId?.let {
            activity.layoutInflater.inflate(it, null)
        }

    @JvmSynthetic
    @CallSuper
    protected open fun onDialogCreated(dialog: Dialog) = Unit

    @JvmSynthetic
    @CallSuper
    protected open fun getResultArguments(action: Action): Bundle = requireArguments()

    fun showWhenStarted(fm: FragmentManager, owner: LifecycleOwner, key: String) {
        // If the dialog is already visible and not being removed, the call does nothing.
        if (dialog?.isShowing == true && !isRemoving)
            return

        // If the fragment is added but not showing, it is dismissed rather than shown again.
        if (isAdded) {
            HaloLogger.instance.log(TAG, "Dialog $key tries to show but already added")
            dismiss()
            return
        }

        // requireArguments throws unless the caller set an arguments Bundle beforehand.
        val args = requireArguments().apply {
            putString(DIALOG_KEY, key)
        }

        arguments = args

        // withStarted suspends until the owner reaches STARTED, so show never runs while the owner
        // is stopped.
        owner.lifecycleScope.launch {
            owner.lifecycle.withStarted {
                show(fm, key)
            }
        }

    }

    /**
     * Shows the dialog under the key once the owner is started (showWhenStarted).
     */
    fun show(fm: FragmentManager, owner: LifecycleOwner, key: String) = showWhenStarted(fm, owner, key)

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The button constants are negative, and list clicks pass the item index instead, so
        // tapping the third item gives ItemSelected(2).
        lastAction = when (which) {
            DialogInterface.BUTTON_POSITIVE -> Action.Positive
            DialogInterface.BUTTON_NEUTRAL -> Action.Neutral
            DialogInterface.BUTTON_NEGATIVE -> Action.Negative
            else -> Action.ItemSelected(which)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, so the event is logged again when the fragment is recreated.
        if (dialogData.shouldLogScreenView) {
            AnalyticsEvents.dialog(this, dialogKey)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()

        val alertDialog = MaterialAlertDialogBuilder(activity)
            .apply {
                val data = dialogData

                // Each builder setter runs only for a non-null field, so unset fields leave that
                // part of the dialog out.
                inflateView(activity)?.let(::setView)
                data.title?.let(::setTitle)
                data.message?.let(::setMessage)
                data.positiveButton?.let {
                    setPositiveButton(it, this@BaseDialog)
                }
                data.negativeButton?.let {
                    setNegativeButton(it, this@BaseDialog)
                }
                data.neutralButton?.let {
                    setNeutralButton(it, this@BaseDialog)
                }
                // Items share this fragment as listener, so a tap lands in onClick with the item
                // index.
                data.items?.toTypedArray()?.let {
                    setItems(it, this@BaseDialog)
                }
            }
            .create()

        // Delays the subclass hook until the fragment is started.
        lifecycleScope.launch {
            lifecycle.withStarted {
                onDialogCreated(alertDialog)
            }
        }

        return alertDialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // By default the result is the arguments Bundle, so it also carries the dialog key next to
        // the action.
        val action = lastAction
        val result = getResultArguments(action).apply {
            putParcelable(DIALOG_ACTION, action)
        }

        parentFragmentManager.setFragmentResult(dialogKey, result)
    }

    override fun onResume() {
        super.onResume()

        // Applied on each resume, after onCreateDialog has built the dialog, so both outside
        // touches and back presses stop cancelling it.
        if (!dialogData.cancelable) {
            dialog?.setCanceledOnTouchOutside(false)
            isCancelable = false
        }
    }

    @kotlinx.parcelize.Parcelize
    data class DialogData(
        @JvmField val cancelable: Boolean = true,
        @JvmField val title: String? = null,
        @JvmField val message: String? = null,
        @JvmField val positiveButton: String? = null,
        @JvmField val negativeButton: String? = null,
        @JvmField val neutralButton: String? = null,
        @JvmField val items: ArrayList<String>? = null,
        @JvmField val viewId: Int? = null,
        @JvmField val shouldLogScreenView: Boolean = true,
    ) : Parcelable

    /**
     * Parcelable so that an action can be put into the result Bundle with putParcelable.
     */
    interface Action : Parcelable {
        @kotlinx.parcelize.Parcelize
        data object Positive : Action, Parcelable

        @kotlinx.parcelize.Parcelize
        data object Negative : Action, Parcelable

        @kotlinx.parcelize.Parcelize
        data object Neutral : Action, Parcelable

        @kotlinx.parcelize.Parcelize
        data object Other : Action, Parcelable

        @kotlinx.parcelize.Parcelize
        data class ItemSelected(@JvmField val itemPosition: Int) : Action, Parcelable
    }

    companion object {
        /**
         * PublishedApi lets public inline functions read this internal key.
         */
        @PublishedApi
        internal const val DIALOG_KEY = "baseDialogDialogKey"

        private const val DIALOG_ACTION = "baseDialogAction"

        private const val TAG = "halo_base_ui"
    }
}

/**
 * An argument the dialog cannot do without: a missing one throws.
 */
internal inline fun <reified T> Bundle.mustGet(key: String): T =
    requireNotNull(get(key)) { "Missing argument $key" } as T
