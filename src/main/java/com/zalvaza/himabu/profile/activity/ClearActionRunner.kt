/*
 * Action that only requests media permission from the activity.
 */
package com.zalvaza.himabu.profile.activity

internal class ClearActionRunner(private val activity: ProfileDetailActivity): () -> Unit{

  override fun invoke() {
    activity.requestMediaPermission()
  }

}
