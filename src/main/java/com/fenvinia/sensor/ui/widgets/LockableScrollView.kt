/*
 * Acts as a ScrollView whose scrolling can be switched off through scrollable.
 */
package com.fenvinia.sensor.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs, 0) {

    var scrollable = true

    /**
     * While locked, touches are never intercepted, so child views still receive them.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (!scrollable) {
            false
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Returning false on ACTION_DOWN while locked declines the gesture, so the rest of its
            // events are not delivered here.
            MotionEvent.ACTION_DOWN -> if (scrollable) {
                super.onTouchEvent(event)
            } else {
                scrollable
            }
            else -> super.onTouchEvent(event)
        }
    }
}
