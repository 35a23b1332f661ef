/*
 * Runnable that hides the activity's follow-all button; INVISIBLE keeps its layout space, unlike
 * GONE.
 */
package com.zalvaza.himabu.search

import android.view.View
import android.widget.ImageView
import com.zalvaza.himabu.ViewIds

internal class HideFollowAllRunnable(private val activity: SearchActivity) : Runnable {
    override fun run() {
        val button: View = activity.findViewById(ViewIds.buttonFollowAll)
        button.visibility = View.INVISIBLE
    }
}
