/*
 * On invocation, fills the given ActionSheet through populateMenuFor using the wrapped file's
 * parent directory.
 */
package com.zalvaza.himabu

import java.io.File
import jp.bralevio.android.utils.view.ActionSheet

class SaveParentDirBlock(private val store: MainMenuController, private val file: File) : (ActionSheet) -> Unit {


    override fun invoke(it: ActionSheet) {
        MainMenuController.populateMenuFor(store, it, file.parentFile)
    }
}
