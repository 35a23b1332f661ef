/*
 * Stores an edited integer as MainMenuController's badge count.
 */
package com.zalvaza.himabu

internal object SetIntValueAction : (Int) -> Unit {
    override fun invoke(value: Int) {
        MainMenuController.setBadgeCount(value)
    }
}
