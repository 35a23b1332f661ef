/*
 * RxJava predicate that passes a response only when isUnread equals true; anything else is
 * dropped.
 */
package com.zalvaza.himabu.main

import com.zalvaza.himabu.api.response.GetUnreadStatusResponse

internal object UnreadStatusFilter : io.reactivex.functions.Predicate<GetUnreadStatusResponse> {
    override fun test(it: GetUnreadStatusResponse): Boolean = it.isUnread == true
}
