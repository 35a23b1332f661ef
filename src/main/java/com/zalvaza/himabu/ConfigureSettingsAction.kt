/*
 * Calls runWithCurrentUser for the ViewBuilderAction's owner, passing AccessTokenGetter and
 * SetAccessTokenFunction, which writes a token onto a User.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ConfigureSettingsAction(private val owner: ViewBuilderAction) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.runWithCurrentUser(owner.owner, AccessTokenGetter, SetAccessTokenFunction)
    }
}
