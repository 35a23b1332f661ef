/*
 * Refreshes the save button state on every text change; the text itself is unused.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal class TextChangeConsumer(
    private val activity: ProfileDetailActivity
) : Consumer<CharSequence> {

    override fun accept(char: CharSequence) {
        activity.updateSaveButton()
    }
}
