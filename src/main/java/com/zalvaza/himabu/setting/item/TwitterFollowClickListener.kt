/*
 * Follow-button listener that passes the stored context and the configured Twitter user name to
 * DataServiceHost's Twitter redirect.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.view.View

internal class TwitterFollowClickListener(private val owner: TwitterFollowSetting,
                                          private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        DataServiceHost.redirectToTwitterApp(context, owner.config.twitterUserName)
    }
}
