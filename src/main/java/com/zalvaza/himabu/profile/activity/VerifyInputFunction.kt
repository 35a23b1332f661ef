/*
 * Action that only asks the activity to validate the profile input.
 */
package com.zalvaza.himabu.profile.activity

internal class VerifyInputFunction(private val activity: ProfileDetailActivity) : () -> Unit {

  override fun invoke() {
    activity.validateProfileInput()
  }

}
