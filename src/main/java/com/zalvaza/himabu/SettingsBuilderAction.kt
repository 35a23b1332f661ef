package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class SettingsBuilderAction(
	val owner: MainMenuController
) : (ActionSheet) -> Unit {
	
	private fun configureSettings(receiver: ActionSheet) {
		// Label and handler per row; only ResponseBanLabel and ResetCounterBlock take this builder,
		// the other entries are shared objects.
		receiver.addActions(
			ActionSheet.ActionItem(ChuckDebugText, ToggleChuckBlock),
			ActionSheet.ActionItem(UrlFilterText, ViewSettingsAttacher),
			ActionSheet.ActionItem(NetworkDelayDescriber, TimestampViewAttacher),
			ActionSheet.ActionItem(NetworkErrorCodeDescriber, CounterPanelAction),
			ActionSheet.ActionItem(ResponseErrorLabel, IntegerPreferenceBinding),
			ActionSheet.ActionItem(ResponseBanLabel(this), ResetCounterBlock(this))
		)
	}
	
	override fun invoke(receiver: ActionSheet) {
		this.configureSettings(receiver)
	}
}
