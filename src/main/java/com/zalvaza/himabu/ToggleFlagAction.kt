/*
 * Flips the stored call-posting tooltip flag by reading the preference and then writing back its
 * negation.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ToggleFlagAction(private val presenter: MainMenuBuilder) : (ActionSheet)->Unit{
  override fun invoke(actionSheet: ActionSheet) {
    presenter.controller.prefs.tooltipShouldShowCallPosting = !presenter.controller.prefs.tooltipShouldShowCallPosting
  }
}
