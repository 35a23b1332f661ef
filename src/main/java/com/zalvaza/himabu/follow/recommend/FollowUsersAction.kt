package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.values.FlagPair
import d.a.a.e
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FollowUsersAction(private val dialog: RecommendedFollowDialog) : (() -> Unit) {
  override fun invoke() {
    dialog.realmHelper.progress(R.string.common_loading)
    // Follows all selected users in one request. The progress indicator is cleared in doFinally,
    // on both success and error.
    val disposable = dialog.apiClient.api
        .followUsers(dialog.selectedUsers.map { it.id })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally { dialog.realmHelper.progress() }
        .subscribe({
          dialog.let { d ->
            e.a().a(FlagPair(true, d.isSkippable()))
            d.dismiss()
          }
        }, { error -> dialog.showErrorDialog(error, ErrorAction.Follow) })
    dialog.addDisposable(disposable)
  }
}
