/*
 * When invoked, adds a cache-directory entry and a files-directory entry to the given sheet. Each
 * entry's action keeps this object to reach the controller.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class StorageDirsDialogAction(val activity: MainMenuController) : (ActionSheet)->Unit {

  override fun invoke(actionSheet: ActionSheet) {
    actionSheet.addActions(
      ActionSheet.ActionItem(CacheDirLabel, ShowCacheDirAction(this)),
      ActionSheet.ActionItem(FilesDirLabel, ShowFilesDirAction(this))
    )
  }
}
