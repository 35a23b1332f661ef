/*
 * Wraps SessionManager.clearAllData in a Callable so logout can run it inside a Single.
 */
package com.zalvaza.himabu.account

import java.util.concurrent.Callable

internal class LogoutTask(private val session: SessionManager) : Callable<Unit> {
    override fun call() {
        session.clearAllData()
    }
}
