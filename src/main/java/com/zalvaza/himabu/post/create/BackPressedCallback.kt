/*
 * Back-press handler that passes each back press, while enabled, to the presenter that the
 * fragment's getPresenterOf returns.
 */
package com.zalvaza.himabu.post.create

import androidx.activity.OnBackPressedCallback

class BackPressedCallback internal constructor(
    private val fragment: ShowSelectedImagesFragment,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {
  override fun handleOnBackPressed() {
    fragment.getPresenterOf()
        .onBackPressed()
  }
}
