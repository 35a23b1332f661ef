/*
 * Factory that builds a new ProfileEditAlertDialog for the activity on every invoke.
 */
package com.zalvaza.himabu.profile.activity

import com.zalvaza.himabu.profile.ProfileEditAlertDialog

internal class ProfilePresenterFactory(
  private val activity: ProfileDetailActivity) : () -> ProfileEditAlertDialog {

  override fun invoke(): ProfileEditAlertDialog {
    return ProfileEditAlertDialog(activity)
  }

}
