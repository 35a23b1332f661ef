/*
 * Action sheet handler that sets the stored last branding ad close time to zero.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ResetTimeAction(private val presenter: MainMenuBuilder) : (ActionSheet)->Unit{
  override fun invoke(actionSheet: ActionSheet) {
    presenter.controller.prefs.lastBrandingAdCloseTime = 0L
  }
}
