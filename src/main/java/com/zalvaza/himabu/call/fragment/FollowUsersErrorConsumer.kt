/*
 * Error handler for follow-list loads that ignores every error it receives.
 */
package com.zalvaza.himabu.call.fragment

import io.reactivex.functions.Consumer

object FollowUsersErrorConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        // NOP
    }
}
