/*
 * Handles the files-directory entry by handing the activity's private files directory and the
 * current sheet to the controller's showFiles.
 */
package com.zalvaza.himabu

import java.io.File
import jp.bralevio.android.utils.view.ActionSheet

internal class ShowFilesDirAction(private val parent: StorageDirsDialogAction) : (ActionSheet)->Unit{
  override fun invoke(actionSheet: ActionSheet) {
    val controller = parent.activity
    val filesDir: File = controller.activity.filesDir
    controller.showFiles(actionSheet, filesDir)
  }
}
