/*
 * Carries a nullable unread flag, so callers must handle null separately from false.
 */
package com.zalvaza.himabu.api.response

class GetUnreadStatusResponse(val isUnread: Boolean? = null)
