package com.zalvaza.himabu.activity

import android.content.DialogInterface
import com.zalvaza.himabu.navigation.Navigator

/**
 * The error dialog's VIP button, shown where VIP would lift the limit: opens the VIP screen.
 */
internal class BecomeVipClickListener(
    private val activity: BaseActivity,
    private val message: String,
    private val messageResId: Int,
    private val shouldSuggestVip: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Navigator(activity).openVip()
    }
}
