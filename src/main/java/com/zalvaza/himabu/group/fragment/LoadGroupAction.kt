/*
 * Refetches the fragment's group on an io thread. Back on the main thread, it passes the group to
 * OpenModeratorSelectConsumer, and errors are dropped.
 */
package com.zalvaza.himabu.group.fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class LoadGroupAction(val factory: GroupInfoPresenterFactory) : () -> Unit {

    override fun invoke() {
        factory.fragment.let {
            it.apiClient.api
                .getGroup(it.group.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(OpenModeratorSelectConsumer(this@LoadGroupAction), GroupLoadErrorConsumer).also { disposable ->
                    it.addDisposable(disposable)
                }
        }
    }
}
