/*
 * Label with the current user's vip flag, or the text "null" when there is no user.
 */
package com.zalvaza.himabu

class VipStatusText(private val owner: ViewBuilderAction) : (() -> String) {
    override fun invoke() = "currentUser vip\n" + (MainMenuController.getAccount(owner.owner).getCurrentUser()?.vip)
}
