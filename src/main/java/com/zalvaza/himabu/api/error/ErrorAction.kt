/*
 * Tells ServerError which action failed, to pick quota-exceeded title and message texts.
 */
package com.zalvaza.himabu.api.error

enum class ErrorAction {
    Default,
    Follow,
    Unfollow,
    Like,
    Unlike,
    Review
}
