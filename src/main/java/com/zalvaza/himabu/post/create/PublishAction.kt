/*
 * Callback handed over by VideoPermissionRequest; it calls publish on the activity's presenter.
 */
package com.zalvaza.himabu.post.create

class PublishAction(private val owner: VideoPermissionRequest) : () -> Unit {
  override fun invoke() {
    owner.activity.presenter.publish()
  }
}
