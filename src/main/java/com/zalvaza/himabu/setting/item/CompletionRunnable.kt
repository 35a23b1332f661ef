/*
 * Rx action that dismisses the given ProgressHelper each time it is run.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.functions.Action

internal class CompletionRunnable constructor(private val task: ProgressHelper) : Action {
    override fun run() {
        task.dismiss()
    }
}
