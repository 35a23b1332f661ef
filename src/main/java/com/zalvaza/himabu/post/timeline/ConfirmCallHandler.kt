/*
 * Receives the true value from CallJoinAction's voice confirmation and requests voice call
 * permission for its post.
 */
package com.zalvaza.himabu.post.timeline

internal class ConfirmCallHandler(
    private val join: CallJoinAction,
) : io.reactivex.functions.Consumer<Boolean> {

    override fun accept(b: Boolean) {
        join.presenter.requestVoiceCallPermission(join.activity, join.post)
    }
}
