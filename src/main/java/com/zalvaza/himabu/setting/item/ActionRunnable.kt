/*
 * Rx action that dismisses the given progress helper each time it runs.
 */
package com.zalvaza.himabu.setting.item

import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.functions.Action

internal class ActionRunnable(private val target: ProgressHelper) : Action {
    override fun run() {
        target.dismiss()
    }
}
