/*
 * Pushes a LogoutEvent carrying the announce flag onto the session's logout subject once logout
 * succeeds.
 */
package com.zalvaza.himabu.account

import io.reactivex.functions.Consumer

internal class LogoutConsumer(private val session: SessionManager, private val announce: Boolean) : Consumer<Unit> {
    override fun accept(ignored: Unit) {
        session.logoutEventsSubject.onNext(SessionManager.LogoutEvent(announce))
    }
}
