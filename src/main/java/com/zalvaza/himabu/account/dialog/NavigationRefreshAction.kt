/*
 * Callback that makes the tutorial dialog refresh its button label and skip visibility.
 */
package com.zalvaza.himabu.account.dialog

/**
 * 重新刷新界面按鈕
 */
internal class NavigationRefreshAction(private val dialog: TutorialDialog) : () -> Unit {
    override fun invoke() = dialog.updateNavigationButtons()
}
