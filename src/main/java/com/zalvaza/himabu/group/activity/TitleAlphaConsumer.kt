/*
 * Cross-fades the titles as the app bar collapses: the toolbar title takes the alpha, and the
 * group title and info take its complement.
 */
package com.zalvaza.himabu.group.activity

import android.widget.TextView
import com.zalvaza.himabu.ViewIds
import io.reactivex.functions.Consumer

/**
 * スクロール量に応じてタイトルの透明度を変える
 */
internal class TitleAlphaConsumer(private val activity:GroupInfoActivity) : Consumer<Float>
{
    override fun accept(alpha:Float)
    {
        // For example, an alpha of 0.25 gives the toolbar title 0.25 and the other two views 0.75.
        activity.findViewById<TextView>(ViewIds.toolbarTitle).alpha = alpha
        activity.findViewById<TextView>(ViewIds.textGroupTitle).alpha = 1f - alpha
        activity.findViewById<TextView>(ViewIds.textGroupInfo).alpha = 1f - alpha
    }
}
