/*
 * Setting row with a fixed title, lock document icon and arrow, whose click asks the navigator to
 * open the privacy policy.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

/**
 * プライバシーポリシー項目
 */
class PrivacyPolicyItem(private val navigator: Navigator) : AbstractSettingItem(
    titleRes = R.string.privacy_policy,
    iconRes = R.drawable.ic_doc_lock,
    isArrowVisible = true
) {
    override fun onClick(context: Context) {
        navigator.openPrivacyPolicy()
    }
}
