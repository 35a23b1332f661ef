/*
 * Entry callback for the more menu; hands MoreMenuAction to runIfLoggedIn, which decides whether
 * it runs.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.extension.runIfLoggedIn

internal class MoreMenuClickAction(
    val activity: ProfileActivity
) : () -> Unit {

    override fun invoke() {
        runIfLoggedIn(MoreMenuAction(this))
    }
}
