/*
 * Renders a fixed "see more" tile by reusing the user banner layout. All content is set once in
 * onViewCreated, and bindItem does nothing because SeeMoreItem carries no data. A tap anywhere on
 * the tile runs the constructor callback.
 */
package com.zalvaza.himabu.listitems

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.widget.ImageView
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick

class SeeMoreUser(private val onItemClick: () -> Unit) :
    ItemHolder<SeeMoreUser.SeeMoreItem>(R.layout.item_banner_user) {

    override fun isItemOf(item: Any?): Boolean {
        return item is SeeMoreItem
    }

    override fun onViewCreated() {
        containerView.onClick(onItemClick)

        // INVISIBLE keeps the VIP view's space in the layout, while the action button, set to GONE
        // below, gives up its space.
        containerView.findViewById<View>(ViewIds.viewVipAnimation).visibility = INVISIBLE
        containerView.findViewById<ImageView>(ViewIds.buttonAction).run {
            visibility = GONE
        }
        containerView.findViewById<TextView>(ViewIds.textTitle).setText(R.string.ads_seemore)
        // The profile slot shows a blue more-horizontal icon over a bordered surface background in
        // place of an avatar.
        containerView.findViewById<ImageView>(ViewIds.imageProfileIcon).run {
            background =
                SelectorDrawable(containerView.resources, R.color.surface, borderRes = R.color.border, strokeWidthDp = 1f)
        }
        containerView.findViewById<ImageView>(ViewIds.imageProfileIcon)
            .setImageDrawable(
                containerView.context.getIcon(R.drawable.ic_more_horizontal,
                    R.color.ic_blue
                )
            )
    }

    override fun bindItem(item: SeeMoreItem) {

    }

    class SeeMoreItem
}
