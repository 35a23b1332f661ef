package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class ViewBuilderAction(
	private val owner: MainMenuController
) : (ActionSheet) -> Unit {
	
	private fun configureView(receiver: ActionSheet) {
		// Each ActionItem pairs a label with its handler; entries built with this.owner are
		// created per call, the rest reuse shared objects.
		receiver.addActions(
			ActionSheet.ActionItem(TimeMinutesLabel(this.owner), TrackUserIdBlock(this.owner)),
			ActionSheet.ActionItem(VipStatusText(this.owner), ToggleVipBlock(this.owner)),
			ActionSheet.ActionItem(TitleText(this.owner), ViewAdvancedSettingsAttacher(this.owner)),
			ActionSheet.ActionItem(DeviceUuidDescriber, DeviceIdViewAttacher),
			ActionSheet.ActionItem(AccessTokenDescriber, ConfigureSettingsAction(this.owner)),
			ActionSheet.ActionItem(ClearGlideCacheLabel.Instance, ConfigureMenuAction(this.owner))
		)
	}
	
	override fun invoke(receiver: ActionSheet) {
		this.configureView(receiver)
	}
}
