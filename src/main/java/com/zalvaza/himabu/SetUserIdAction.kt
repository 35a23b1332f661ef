/*
 * Replaces the recommended user ID list with a one-element list holding the signed-in user's ID.
 */
package com.zalvaza.himabu

import jp.bralevio.android.utils.view.ActionSheet

internal class SetUserIdAction(private val presenter: MainMenuBuilder) : (ActionSheet)->Unit{
  override fun invoke(actionSheet: ActionSheet) {
    val prefs = presenter.controller.prefs
    // Throws NullPointerException if no user is signed in.
    val user = presenter.controller.session.currentUser!!
    prefs.setRecommendUserIds(listOf(user.id))
  }
}
