/*
 * On completion, clears the sending flag first, then schedules a refresh with arguments true,
 * false.
 */
package com.zalvaza.himabu.chat.activity

import io.reactivex.functions.Action

class ChatRefreshAction(val activity: ChatActivity) : Action {
    override fun run() {
        this.activity.isSending = false
        this.activity.scheduleRefresh(true, false)
    }
}
