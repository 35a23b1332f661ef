/*
 * Returns a two-line label made of a fixed caption followed by the serverMaintenancing preference
 * from the owner's controller.
 */
package com.zalvaza.himabu

internal class MaintenanceTextProvider(private val owner: MainMenuBuilder) : () -> String {

    override fun invoke() = owner.controller.run {
        "server maintenancing\n" + prefs.serverMaintenancing
    }
}
