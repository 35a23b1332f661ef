/*
 * On each text change, refreshes the bio counter first and then the save button state; the text
 * itself is unused.
 */
package com.zalvaza.himabu.profile.activity

import io.reactivex.functions.Consumer

internal class TextChangeUpdateConsumer(
    private val activity: ProfileDetailActivity
) : Consumer<CharSequence> {

    override fun accept(char: CharSequence) {
        activity.updateBioCount()
        activity.updateSaveButton()
    }
}
