/*
 * Rx consumer that turns a notification-settings response into the rows of the analysis settings
 * screen and then asks the activity to redraw. It writes the activity's items list directly, so it
 * depends on that activity for as long as the subscription runs.
 */
package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import com.zalvaza.himabu.setting.item.NotificationToggleItem
import com.zalvaza.himabu.setting.item.PrivacyPolicyItem
import com.zalvaza.himabu.setting.item.TermsItem
import com.zalvaza.himabu.setting.item.base.ResourceIdBox
import com.zalvaza.himabu.setting.item.base.ResourceIdHolder
import io.reactivex.functions.Consumer

internal class AnalysisSettingConsumer(val activity: AnalysisSettingActivity) :
    Consumer<NotificationSettingsResponse> {
    override fun accept(it: NotificationSettingsResponse) {
        // A response with no setting leaves the previous items unchanged, but reloadItems below
        // still runs. The toggle is keyed "privacy_mode" and starts from the server's privacyMode
        // value.
        it.setting?.let {
            activity.items = listOf(
                    ResourceIdHolder(R.string.setting_header_term_or_policy),
                    TermsItem(activity.settingsNavigator),
                    PrivacyPolicyItem(activity.settingsNavigator),
                    ResourceIdHolder(R.string.setting_header_analysis_policy_switch),
                    NotificationToggleItem(
                        "privacy_mode",
                        it.privacyMode,
                        R.string.setting_title_analysis_policy_switch,
                        R.drawable.ic_analysis
                    ),
                    ResourceIdBox(R.string.setting_description_analysis_policy_switch)
                )
        }
        activity.reloadItems()
    }
}
