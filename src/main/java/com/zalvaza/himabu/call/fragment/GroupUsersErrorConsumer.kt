/*
 * Error handler for group-member loads that ignores every error it receives.
 */
package com.zalvaza.himabu.call.fragment

import io.reactivex.functions.Consumer

object GroupUsersErrorConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        // NOP
    }
}
