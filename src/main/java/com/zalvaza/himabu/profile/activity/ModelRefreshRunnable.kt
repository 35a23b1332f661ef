/*
 * RxJava Action that only dismisses the activity's progress dialog.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Action

internal class ModelRefreshRunnable(private val activity: ProfileDetailActivity) : Action {

  override fun run() {
    activity.progressDialogManager.dismiss()
  }

}
