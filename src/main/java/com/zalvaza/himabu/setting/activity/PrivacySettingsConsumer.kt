/*
 * Appends the VIP invisible footprint toggle and its description to the privacy activity's base
 * items, then calls reloadItems.
 */
package com.zalvaza.himabu.setting.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import com.zalvaza.himabu.setting.item.NotificationToggleItem
import com.zalvaza.himabu.setting.item.base.ResourceIdBox
import io.reactivex.functions.Consumer

class PrivacySettingsConsumer(
    private val activity: PrivacySettingActivity,
) : Consumer<NotificationSettingsResponse> {
    override fun accept(t: NotificationSettingsResponse) {
        // The list is rebuilt from baseItems on each call, so repeated responses do not stack
        // extra rows. With a null setting, items keeps its previous value.
        t.setting?.let { setting ->
            activity.items = activity.baseItems + listOf(
                NotificationToggleItem(
                    "vip_invisible_footprint",
                    setting.vipInvisibleFootprintMode,
                    R.string.privacy_footprint_setting_title
                ),
                ResourceIdBox(R.string.privacy_footprint_setting_description),
            )
        }

        activity.reloadItems()
    }
}
