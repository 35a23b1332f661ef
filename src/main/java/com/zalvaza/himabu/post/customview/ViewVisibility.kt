package com.zalvaza.himabu.post.customview

import android.view.View

/**
 * Shows the view, or hides it without keeping its space.
 */
internal fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

internal val View.visible: Boolean
    get() = visibility == View.VISIBLE
