/*
 * RxJava error consumer that passes every error to the activity's error dialog.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val activity: ProfileDetailActivity): Consumer<Throwable>{

  override fun accept(error: Throwable) {
    activity.showErrorDialog(error)
  }

}
