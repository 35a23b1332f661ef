/*
 * On each event, sets prefs.isProduction to the inverse of enabled, so true means non-production.
 */
package com.zalvaza.himabu

import io.reactivex.functions.Consumer

class ToggleEnabledConsumer(private val owner: MainMenuController, private val enabled: Boolean) : Consumer<Unit> {
    override fun accept(value: Unit) {
        owner.prefs.isProduction = !enabled
    }
}
