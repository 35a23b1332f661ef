/*
 * On each SessionManager logout event, calls handlePendingToken on the lifecycle observer and
 * ignores the event's contents.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.account.SessionManager
import io.reactivex.functions.Consumer

internal class ClearCacheConsumer(private val owner: AppLifecycleObserver) : Consumer<SessionManager.LogoutEvent> {
    override fun accept(event: SessionManager.LogoutEvent) {
        owner.handlePendingToken()
    }
}
