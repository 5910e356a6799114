/*
 * Runs one of three dialog actions, chosen by index. Index 0 closes the activity. Index 1 opens
 * the alert-level dialog, and any other index opens the name dialog. Results come back through
 * TutorialValueHandler with index 1 or 0, which writes them to the view model.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import alert.showAlertLevelDialog
import android.widget.EditText
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.DialogClickHandler
import dialogs.MultiChoiceClickListener
import kotlin.jvm.internal.Ref
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringResources
import app.res.StyleResources

class TutorialDialogAction(
    private val ma: TutorialActivity,
    private val index: Int
) : Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> {
                ma.finish()
            }

            1 -> {
                // When no alert level is stored, the dialog starts at 90.
                showAlertLevelDialog(
                    ma,
                    ma.getString(StringResources.alert_level),
                    ma.viewModel.dataRepository.alertLevel ?: 90,
                    TutorialValueHandler(ma, 1)
                )
            }

            else -> {
                val name = ma.viewModel.name.value
                val lambdaDataSetter = TutorialValueHandler(ma, 0)
                // The Ref starts empty because the EditText exists only after show(). The
                // positive-button listener keeps this Ref and reads it when it is pressed.
                val nameEt = Ref.ObjectRef<EditText?>()
                MaterialAlertDialogBuilder(ma, StyleResources.AlertDialogTheme).apply {
                    setView(LayoutRes.dialog_set_name)
                    setPositiveButton(
                        ma.getString(StringResources.set),
                        MultiChoiceClickListener(
                            lambdaDataSetter,
                            nameEt
                        )
                    )
                    setNegativeButton(ma.getString(StringResources.cancel), DialogClickHandler(7))
                    // show() inflates dialog_set_name, and only then can the field be looked up.
                    // If the lookup finds nothing, the element stays null and setText is skipped.
                    nameEt.element = show().findViewById<EditText>(IdRes.nameEt)
                    nameEt.element?.setText(name)
                }
            }
        }
    }
}
