/*
 * Handles the cache-directory entry by passing the current action sheet and the activity's cache
 * directory to the controller's showFiles.
 */
package com.zalvaza.himabu

import java.io.File
import jp.bralevio.android.utils.view.ActionSheet

internal class ShowCacheDirAction(private val parent: StorageDirsDialogAction) : (ActionSheet)->Unit{
  override fun invoke(actionSheet: ActionSheet) {
    val controller = parent.activity
    val cacheDir: File = controller.activity.cacheDir
    controller.showFiles(actionSheet, cacheDir)
  }
}
