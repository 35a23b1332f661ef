/*
 * An Rx Action that dismisses the given progress indicator each time it runs.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.functions.Action

internal class HideLoadingAction(private val loadingIndicator: ProgressHelper) : Action {
    @Throws(Exception::class)
    override fun run() {
        loadingIndicator.dismiss()
    }
}
