/*
 * Action-sheet handler that calls clearCacheBridge with the builder's MainMenuController and
 * ignores the sheet.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class ConfigureClearCacheAction(private val owner: MenuItemsBuilder) : (ActionSheet) -> Unit {
    override fun invoke(sheet: ActionSheet) {
        MainMenuController.clearCacheBridge(owner.owner)
    }
}
