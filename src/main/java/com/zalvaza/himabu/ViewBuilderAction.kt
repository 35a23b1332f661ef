package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ViewBuilderAction(
	val owner: MainMenuController
) : (ActionSheet) -> Unit {
	
	private fun configureView(receiver: ActionSheet) {
		// Each ActionItem pairs a label with its handler; entries built with this are
		// created per call, the rest reuse shared objects.
		receiver.addActions(
			ActionSheet.ActionItem(TimeMinutesLabel(this), TrackUserIdBlock(this)),
			ActionSheet.ActionItem(VipStatusText(this), ToggleVipBlock(this)),
			ActionSheet.ActionItem(TitleText(this), ViewAdvancedSettingsAttacher(this)),
			ActionSheet.ActionItem(DeviceUuidDescriber, DeviceIdViewAttacher),
			ActionSheet.ActionItem(AccessTokenDescriber, ConfigureSettingsAction(this)),
			ActionSheet.ActionItem(ClearGlideCacheLabel, ConfigureMenuAction(this))
		)
	}
	
	override fun invoke(receiver: ActionSheet) {
		this.configureView(receiver)
	}
}
