/*
 * Flips the current user's vip flag and saves the user through the data store; it does nothing
 * when no user is signed in.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ToggleVipBlock(private val owner: ViewBuilderAction) : (ActionSheet) -> Unit {


    override fun invoke(view: ActionSheet) {
        val me = MainMenuController.getAccount(owner.owner).getCurrentUser()
        if (me != null) {
            me.vip = !me.vip
        }
        if (me != null) {
            MainMenuController.getDataStore(owner.owner).saveUser(me)
        }
    }
}
