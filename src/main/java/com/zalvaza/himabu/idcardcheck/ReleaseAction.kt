/*
 * RxJava Action that dismisses the given progress helper when it runs.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.functions.Action

internal class ReleaseAction(private val releasable: ProgressHelper) : Action {
  override fun run() {
    releasable.dismiss()
  }
}
