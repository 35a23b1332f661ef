/*
 * Builds a PostColorHolder whose color clicks go to the activity's presenter and whose selection
 * check compares an index with the activity's current selectedColorIndex.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.items.PostColorHolder

class PresenterProvider(private val activity: CreatePostActivity) : () -> PostColorHolder {

  override fun invoke() =
      PostColorHolder(
          colorPickerCallback = ColorPickerClickHandler(activity.presenter),
          colorIndexChecker = BgColorIndexChecker(activity),
          colorActiveChecker = ActivityStateProvider(this),
          isSelectedPredicate = { it == activity.selectedColorIndex },
          bgDrawableProvider = activity::getBgDrawable)
}
