/*
 * Fixed settings row with the terms title, document icon and arrow. A tap ignores the context and
 * hands off entirely to the injected navigator's openTerms.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

class TermsItem(
    private val navigator: Navigator
) : AbstractSettingItem(
    titleRes = R.string.terms_title,
    iconRes = R.drawable.ic_doc_text,
    isArrowVisible = true
) {
    override fun onClick(context: Context) {
        navigator.openTerms()
    }
}
