/*
 * Rx consumer that refreshes the activity's form on each text change, ignoring the text itself.
 */
package com.zalvaza.himabu.idcardcheck

import io.reactivex.functions.Consumer

internal class RefreshOnTextChange(
    private val activity: IdCardCheckSubmitActivity
) : Consumer<CharSequence> {

    override fun accept(cs: CharSequence) {
        activity.refreshForm()
    }
}
