/*
 * A no-argument callback that opens the language setting through the given navigator.
 */
package com.zalvaza.himabu.account.activity

import com.zalvaza.himabu.navigation.Navigator

internal class LanguageSettingsFunctionReference(private val navigator: Navigator) : () -> Unit {
    override fun invoke() = navigator.openLanguageSetting()
}
