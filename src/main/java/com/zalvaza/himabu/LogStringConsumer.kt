/*
 * Passes an edited string to MainMenuController.setPendingCode without validation.
 */
package com.zalvaza.himabu

object LogStringConsumer : Function1<String, Unit> {
    override fun invoke(value: String) {
        MainMenuController.setPendingCode(value)
    }
}
