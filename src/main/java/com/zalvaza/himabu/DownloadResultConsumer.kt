/*
 * On each logout event, overwrites the lifecycle observer's tokenState with that event, so only
 * the latest event is kept.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import io.reactivex.functions.Consumer

internal class DownloadResultConsumer(private val owner: AppLifecycleObserver) : Consumer<SessionManager.LogoutEvent> {
    override fun accept(event: SessionManager.LogoutEvent) {
        owner.tokenState = event
    }
}
