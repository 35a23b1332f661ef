package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

/**
 * The "prefs" rows of the debug menu: each shows a stored flag and flips it on a tap; the last two reset the
 * branding ad's close time and make the signed-in user the only recommended one.
 */
class MainMenuBuilder(val controller: MainMenuController) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        sheet.addActions(
            ActionSheet.ActionItem(MaintenanceTextProvider(this), ToggleLoggedInAction(this)),
            ActionSheet.ActionItem(TutorialShownLogger(this), ToggleTutorialAction(this)),
            ActionSheet.ActionItem(TwitterCampaignLogger(this), ToggleTwitterCampaignAction(this)),
            ActionSheet.ActionItem(ReviewShownLogger(this), ToggleFlagAction2(this)),
            ActionSheet.ActionItem(NoReplyTutorialLogger(this), ToggleAction(this)),
            ActionSheet.ActionItem(TooltipTextProvider2(this), ToggleNotLoggedInAction(this)),
            ActionSheet.ActionItem(TooltipTextProvider(this), TimelineToggleAction(this)),
            ActionSheet.ActionItem(TooltipMessageLabel(this), ToggleFlagAction(this)),
            ActionSheet.ActionItem(SnsRewardClaimedLog(this), ToggleIdCheckedAction(this)),
            ActionSheet.ActionItem(IdCardBlockerViewLog(this), ToggleIdCardAction(this)),
            ActionSheet.ActionItem(FollowedAllUsersLog(this), ToggleMutedAction(this)),
            ActionSheet.ActionItem(ResetBrandingAdCloseLabel, ResetTimeAction(this)),
            ActionSheet.ActionItem(RecommendCurrentUserLabel, SetUserIdAction(this))
        )
    }
}
