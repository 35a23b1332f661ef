/*
 * Requests verification by phone call once the user confirms. The request runs on the io
 * scheduler, and its result is delivered on the main thread to the success or error handler.
 */
package com.zalvaza.himabu.phoneverification

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class CallVerifyRequester(val parent: CallConfirmDialogAction) : Consumer<Boolean> {
  /**
   * The Boolean is not read; CallConfirmDialogAction passes only true here.
   */
  override fun accept(t: Boolean) {
    parent.activity.addDisposable(
      parent.activity.apiClient
        .api
        .verifyMobileNumberWithCall()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(CallRequestSuccessHandler(this), CallRequestErrorHandler(this))
    )
  }
}
