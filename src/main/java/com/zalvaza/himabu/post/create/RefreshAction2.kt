/*
 * Callback handed over by CallPermissionRequest; it calls refresh on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

class RefreshAction2(private val owner: CallPermissionRequest) : () -> Unit {
  override fun invoke() {
    owner.activity.presenter.refresh()
  }
}
