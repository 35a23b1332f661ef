/*
 * Zero-argument callback that closes the given recommended-follow dialog when invoked.
 */
package com.zalvaza.himabu.follow.recommend

class DismissDialogAction(private val dialog: RecommendedFollowDialog) : (() -> Unit) {
  override fun invoke() {
    dialog.dismiss()
  }
}
