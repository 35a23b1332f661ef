/*
 * On invocation, fills the given ActionSheet with menu entries for the wrapped file through
 * MainMenuController.populateMenuFor.
 */
package com.zalvaza.himabu

import java.io.File
import jp.bralevio.android.utils.view.ActionSheet

class SaveFileBlock(private val file: File, private val storeLoadingEvent: MainMenuController) : (ActionSheet) -> Unit {


    override fun invoke(it: ActionSheet) {
        MainMenuController.populateMenuFor(storeLoadingEvent, it, file)
    }
}
