/*
 * Forwards an edited string to setPendingAction; DeviceIdViewAttacher supplies it to its row.
 */
package com.zalvaza.himabu

object StringValueConsumer : Function1<String, Unit> {
    override fun invoke(value: String) {
        MainMenuController.setPendingAction(value)
    }
}
