/*
 * Returns a label plus, on a new line, the current snsShareRewardClaimedForVip value.
 */
package com.zalvaza.himabu

internal class SnsRewardClaimedLog(
    private val owner: MainMenuBuilder
) : () -> String {
    override fun invoke(): String =
        "sns share reward claimed for vip\n" + MainMenuController.getPrefs(owner.controller).snsShareRewardClaimedForVip.toString()
}
