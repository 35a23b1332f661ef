/*
 * Inflates the empty-state media layout once, at construction. bindEmpty then fills in its icon,
 * title and message, and callers add view to a parent.
 */
package com.zalvaza.himabu.post.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.getIcon
import kotlinx.android.extensions.LayoutContainer

/**
 * 空のメディア表示（アイコン・タイトル・メッセージ）を保持するホルダ
 */
class EmptyMediaHolder(private val context: Context) : LayoutContainer {
    /**
     * Inflated with no parent, so the root's layout params are not applied until the view is added
     * somewhere.
     */
    override val containerView: View = View.inflate(context, R.layout.part_post_media_empty, null)

    /** The inflated root, to add to a parent. */
    val view: View get() = containerView

    fun bindEmpty(@StringRes titleRes: Int, @StringRes messageRes: Int, @DrawableRes iconRes: Int) {
        // The icon drawable comes from getIcon with ic_1_on_dark.
        containerView.findViewById<ImageView>(ViewIds.image).setImageDrawable(context.getIcon(iconRes, R.color.ic_1_on_dark))
        containerView.findViewById<TextView>(ViewIds.textTitle).setText(titleRes)
        containerView.findViewById<TextView>(ViewIds.textMessage).setText(messageRes)
    }
}
