/*
 * Builds a PostTagAdapter that forwards recommended tag clicks to the activity presenter's
 * onRecommendedTagClick.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.post.tag.PostTagAdapter

class TagPresenterProvider(private val activity: CreatePostActivity) : () -> PostTagAdapter {

  override fun invoke() = PostTagAdapter(activity.presenter::onRecommendedTagClick)
}
