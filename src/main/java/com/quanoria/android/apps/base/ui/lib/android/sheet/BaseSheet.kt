package com.quanoria.android.apps.base.ui.lib.android.sheet

import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import x4.Analytics

/**
 * The base class for the sheets of this application. This abstract core implementation provides
 * what they have in common: the click listener, the screen view logging and the expanded state
 * of the sheet.
 *
 */
abstract class BaseSheet: BottomSheetDialogFragment(), View.OnClickListener {

    abstract fun getScreenName(): String

    open fun onButtonClicked(id: Int){
        //override me
    }

    /**
     * Final so subclasses handle clicks only through onButtonClicked; a null view is ignored.
     */
    final override fun onClick(view: View?) {
        if(view == null) return
        onButtonClicked(view.id)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Final so every sheet logs its screen view exactly once per creation, using
        // getScreenName.
        Analytics.instance.logScreenView(this, getScreenName())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheetDialog = dialog as? SheetDialog ?: return
        // The behavior may not exist yet when the view is created, so it is created before the
        // state is set.
        val sheetBehavior = bottomSheetDialog.behavior
        // show the sheet fully expanded
        sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
