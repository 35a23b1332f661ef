/*
 * Skips the follow step: clears the follow page's recommendations, then animates the pager forward
 * one page.
 */
package com.zalvaza.himabu.account.dialog

import kotlinx.android.synthetic.main.dialog_tutorial.*

/**
 * 跳过首次导览
 */
internal class AdvancePageAction(private val dialog: TutorialDialog) : () -> Unit {

    override fun invoke() {
        dialog.followFragment.clearRecommendations()
        val currentItem = dialog.viewPager.currentItem + 1
        dialog.viewPager.setCurrentItem(currentItem, true)
    }
}
