/*
 * Runnable that hides the activity's text-search view, looked up by id on each run; INVISIBLE
 * keeps its space in the layout.
 */
package com.zalvaza.himabu.search

import android.view.View
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.ScalableImageTextView

internal class HideTextSearchRunnable(activity: SearchActivity) : Runnable {
    private val activity = activity

    override fun run() {
        val button: ScalableImageTextView = activity.findViewById(ViewIds.textSearch)
        button.visibility = View.INVISIBLE
    }
}
