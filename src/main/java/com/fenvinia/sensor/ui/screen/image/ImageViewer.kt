/*
 * A bottom sheet that shows a single bitmap at a large size.
 */
package com.fenvinia.sensor.ui.screen.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.res.IdRes
import app.res.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shows one image, large, in a bottom sheet.
 */
class ImageViewer : BottomSheetDialogFragment() {
    /**
     * Must be set before the view is created, because only onCreateView reads it. A null leaves
     * the image empty.
     */
    var bitmap: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutRes.fragment_image_bottom_sheet, container, false)
        view.findViewById<ImageView>(IdRes.imgBigView)?.setImageBitmap(bitmap)
        return view
    }
}
