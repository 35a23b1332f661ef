/*
 * Callback that opens the VIP screen from the icon settings activity and always returns true.
 */
package com.zalvaza.himabu.setting.activity

import android.content.Intent
import com.zalvaza.himabu.vip.VipActivity

internal class AppIconVipLauncher(
    val activity: AppIconSettingActivity
) : () -> Boolean {

    override fun invoke(): Boolean {
        activity.startActivity(Intent(activity, VipActivity::class.java))
        return true
    }
}
