/*
 * Fills an ActionSheet with fourteen entries. Each entry pairs a label provider with a new action
 * object. Every action object receives this builder and reaches the MainMenuController through its
 * owner property. The sheet itself only collects the items; all work happens later, when an
 * action's invoke runs with the controller it reaches through the builder.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

class MenuItemsBuilder(val owner: MainMenuController) : (ActionSheet) -> Unit {
    /**
     * Alias for owner, so handlers can reach the same controller under either name.
     */
    val controller: MainMenuController get() = owner

    override fun invoke(sheet: ActionSheet) {
        // A new set of action objects is built on every invoke. Each holds this builder rather
        // than the controller directly.
        sheet.addActions(
            ActionSheet.ActionItem(ChuckLabel, OpenShareIntentAction(this)),
            ActionSheet.ActionItem(IdCardCheckGuideName, ColorTestMenuItem(this)),
            ActionSheet.ActionItem(CallFeedbackName, ConfigureClearCacheAction(this)),
            ActionSheet.ActionItem(PhoneVerificationSmsKey, ConfigureClearGlideAction(this)),
            ActionSheet.ActionItem(WebRtcLabel, ViewClickHandler(this)),
            ActionSheet.ActionItem(VideoCallKeyProvider, ViewConfigurator(this)),
            ActionSheet.ActionItem(ForceUpdateSchoolTagProvider, LaunchSchoolUpdateAction(this)),
            ActionSheet.ActionItem(ReviewLabel, DisableSettingAction(this)),
            ActionSheet.ActionItem(IdCardCheckingLabel, ClearSettingsAction(this)),
            ActionSheet.ActionItem(IdCardSuccessLabel, OpenSettingsAction(this)),
            ActionSheet.ActionItem(IdCardFailedLabel, MessageDismissAction(this)),
            ActionSheet.ActionItem(ColorTestTagProvider, OpenScreenAction(this)),
            ActionSheet.ActionItem(RecommendedFollowDialogTag, OpenTutorialAction(this)),
            ActionSheet.ActionItem(MediaChooserTag, RefreshAction(this))
        )
    }
}
