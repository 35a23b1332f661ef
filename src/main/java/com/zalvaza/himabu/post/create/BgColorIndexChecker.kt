/*
 * One-argument function that asks CreatePostActivity whether the given Int passes isBgColorIndex.
 */
package com.zalvaza.himabu.post.create

internal class BgColorIndexChecker(private val activity: CreatePostActivity) :
    Function1<Int, Boolean> {
  override fun invoke(p1: Int): Boolean {
    return activity.isBgColorIndex(p1)
  }
}
