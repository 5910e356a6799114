// Stand-in for the code-scanner library (not served): the view that shows the camera preview.
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shows no viewfinder frame or buttons, unlike the library's view.
 */
class CodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
