/*
 * Binds an ActionItem into the item_action_header row: a tinted icon on a light grey solid
 * background, three text resources, and a button whose click runs the item's callback. Each bind
 * overwrites the icon, background, texts and click handler, so nothing from an earlier item stays
 * on the row.
 */
package com.zalvaza.himabu.listitems

import android.widget.ImageView
import android.widget.TextView
import app.ui.shape.SolidShapeDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick

class ActionHeader : ItemHolder<ActionHeader.ActionItem>(R.layout.item_action_header) {

    override fun isItemOf(item: Any?): Boolean {
        return item is ActionItem
    }

    /**
     * Runs on every bind, so the background drawable is created again each time instead of once
     * when the view is created.
     */
    override fun bindItem(item: ActionItem) {
        containerView.findViewById<ImageView>(ViewIds.imageIcon).run {
            background = SolidShapeDrawable(containerView.resources, R.color.button_bg_light_grey)
        }
        containerView.findViewById<ImageView>(ViewIds.imageIcon)
            .setImageDrawable(
                containerView.context.getIcon(item.icon,
                    item.iconColor
                )
            )
        containerView.findViewById<TextView>(ViewIds.textTitle).setText(item.title)
        containerView.findViewById<TextView>(ViewIds.textDescription).setText(item.description)
        containerView.findViewById<TextView>(ViewIds.buttonAction).setText(item.buttonText)

        containerView.findViewById<TextView>(ViewIds.buttonAction).onClick(item.onItemClick)
    }

    /**
     * Every field except the callback is an Android resource id, which is passed to getIcon or to
     * TextView.setText(Int).
     */
    class ActionItem(
        val icon: Int,
        val iconColor: Int,
        val title: Int,
        val description: Int,
        val buttonText: Int,
        val onItemClick: () -> Unit
    )

}
