/*
 * Callback that follows every user selected in the dialog. It shows a loading message and sends
 * the selected ids from an io thread. The message is hidden once the call ends either way. On
 * success it posts a flag pair carrying the dialog's skippable state and closes the dialog; on
 * failure it shows a follow error dialog.
 */
package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.values.FlagPair
import com.zalvaza.himabu.follow.recommend.RecommendedFollowDialog.Companion.getApiClient
import com.zalvaza.himabu.follow.recommend.RecommendedFollowDialog.Companion.getRealmHelper
import com.zalvaza.himabu.follow.recommend.RecommendedFollowDialog.Companion.getSelectedUsers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class FollowUsersAction(private val dialog: RecommendedFollowDialog) : (() -> Unit) {
  override fun invoke() {
    dialog.getRealmHelper().showMessage(R.string.common_loading)
    val disposable = dialog.getApiClient().api
        .followUsers(dialog.getSelectedUsers().map { it.id })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { dialog.getRealmHelper().dismiss() }
        .subscribe({
          dialog.let { d ->
            EventBus.getDefault().post(FlagPair(true, d.isSkippable))
            d.dismiss()
          }
        }, { error -> dialog.showErrorDialog(error, ErrorAction.Follow) })
    // Registered with the dialog so the request is tied to the dialog's disposables.
    dialog.addDisposable(disposable)
  }
}
