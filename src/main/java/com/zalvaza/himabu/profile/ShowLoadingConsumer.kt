/*
 * An Rx Consumer that shows the common loading message for every Boolean it receives, whatever its
 * value.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.R
import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.functions.Consumer

internal class ShowLoadingConsumer(private val loadingIndicator: ProgressHelper) : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(aBoolean: Boolean) {
        loadingIndicator.showMessage(R.string.common_loading)
    }
}
