/*
 * Adds a gap after every item of a linear list, including the last: to the right for horizontal
 * lists and below for vertical ones.
 */
package com.zalvaza.himabu.common.custom

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.bralevio.android.utils.view.dpToPx

/**
 * A custom item decoration for providing linear spacing to
 * items in [LinearLayoutManager]
 */
class SpacingItemDecoration(private val spacing: Float): RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager

        val linearLayoutManager = if (layoutManager is LinearLayoutManager)
            layoutManager as LinearLayoutManager
        else
            null

        val spacingInt = view.context.dpToPx(spacing)

        // GridLayoutManager subclasses LinearLayoutManager, so grids take this path too. Any other
        // manager leaves orientation null, which matches neither branch, so its items get no
        // offset.
        val orientation = linearLayoutManager?.orientation

        when(orientation) {
            LinearLayoutManager.HORIZONTAL -> outRect.right = spacingInt
            LinearLayoutManager.VERTICAL -> outRect.bottom = spacingInt
        }
    }
}
