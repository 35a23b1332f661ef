/*
 * Callable that returns whether the activity's school information has changed, checked only when
 * called.
 */
package com.zalvaza.himabu.profile.activity

import java.util.concurrent.Callable

internal class IsAdminCallable(private val activity: ProfileDetailActivity) : Callable<Boolean> {

  override fun call(): Boolean {
    return activity.isSchoolInfoChanged()
  }

}
