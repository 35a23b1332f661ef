/*
 * Builds a two-line label: a heading, then the current override UUID.
 */
package com.zalvaza.himabu

object DeviceUuidDescriber : Function0<String> {
    override fun invoke(): String {
        return "device uuid\n" + MainMenuController.deviceUuid
    }
}
