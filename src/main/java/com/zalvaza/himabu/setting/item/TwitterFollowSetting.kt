/*
 * Settings item whose view is an inflated follow layout; its follow button opens the configured
 * Twitter account through TwitterFollowClickListener, which reads config from this item.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.setting.item.base.AbstractViewSettingItem

class TwitterFollowSetting(internal val config: HimabuConfig) : AbstractViewSettingItem() {

    override fun createView(context: Context, parent: ViewGroup?): View {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with the parent's layout params but not attached; the returned view is left for
        // the caller to add.
        val view = layoutInflater.inflate(R.layout.item_setting_twitter_follow, parent, false)
        view.findViewById<View>(R.id.buttonFollow).setOnClickListener(TwitterFollowClickListener(this, context))
        return view
    }
}
