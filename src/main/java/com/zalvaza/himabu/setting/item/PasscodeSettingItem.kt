/*
 * Setting row that opens PasscodeActivity with a "mode" extra of 2, whereas the toggle item starts
 * the same screen with 1.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.Intent
import com.zalvaza.himabu.passcode.PasscodeActivity
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

class PasscodeSettingItem(titleRes: Int) : AbstractSettingItem(titleRes) {
    override fun onClick(context: Context) {
        context.startActivity(
            Intent(context, PasscodeActivity::class.java).putExtra(
                "mode",
                2
            )
        )
    }
}
