/*
 * Pager type used by the image viewer layout, wrapping the base touch interception.
 */
package com.zalvaza.himabu.media

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that ignores IllegalArgumentException thrown while intercepting touch events.
 */
class ImageViewerViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // If super throws, this stays false, so the event goes on to the child view instead of
        // crashing the pager.
        var intercept = false
        try {
            intercept = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }

        return intercept
    }
}
