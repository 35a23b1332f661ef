/*
 * Can be called as a plain function; each call finishes the detail activity.
 */
package com.zalvaza.himabu.chat.activity

class ChatDetailFinishAction(val activity: ChatDetailActivity) : () -> Unit {

    override fun invoke() {
        this.activity.finish()
    }
}
