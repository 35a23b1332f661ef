/*
 * Click listener for the VIP header that calls the owner's handleHeaderClick with the context
 * captured at creation.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.view.View

internal class VipHeaderClickListener(private val owner: VipHeaderSetting,
                                      private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.handleHeaderClick(context)
    }
}
