/*
 * Shows a shared group as a card with title, member count and cover icon, or an empty-state text
 * when no group is given. init inflates the layout and gives the border view and the empty text
 * one shared SelectorDrawable. setup then toggles which of the two states is visible and fills the
 * card only for a non-null group.
 */
package com.zalvaza.himabu.post.customview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.util.loadImageFromUrl

class ShareGroupView(context: Context) : FrameLayout(context) {
    init {
        inflate(context, R.layout.view_post_share_group, this)

        val background = SelectorDrawable(resources, R.color.transparent, R.color.border, strokeWidth = 1f, cornerRadius = 8f)

        findViewById<View>(ViewIds.viewBorder).background = background
        findViewById<TextView>(ViewIds.shareGroupEmptyLayout).background = background

        // Children may draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

    }

    fun setup(group: Group?) {
        findViewById<CardView>(ViewIds.shareGroupContentLayout).visibility = if (group != null) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.viewBorder).visibility = if (group != null) View.VISIBLE else View.GONE
        // A null group leaves the earlier title, info and icon in place, only hidden.
        findViewById<TextView>(ViewIds.shareGroupEmptyLayout).visibility = if (group == null) View.VISIBLE else View.GONE

        if (group != null) {
            findViewById<TextView>(ViewIds.shareGroupTitle).text = group.topic
            findViewById<TextView>(ViewIds.shareGroupInfo).text =
                context.getString(R.string.post_share_group_amount_joining, group.groupsUsersCount)

            findViewById<ImageView>(ViewIds.shareGroupIcon).loadImageFromUrl(group.coverImageThumbnail, R.drawable.bg_ph_circle_s)
        }
    }
}
