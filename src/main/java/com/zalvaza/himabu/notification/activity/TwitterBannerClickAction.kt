/*
 * Click callback that forwards straight to the presenter's onTwitterBannerActionClick handler.
 */
package com.zalvaza.himabu.notification.activity

internal class TwitterBannerClickAction(
        private val presenter: NotificationPresenterImpl
): () -> Unit {

    override fun invoke() {
        NotificationPresenterImpl.onTwitterBannerActionClick(presenter)
    }
}
