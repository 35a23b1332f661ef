/*
 * Builds a new PostCreatePresenter on each invocation, pulling every dependency from the
 * CreatePostActivity it wraps and passing the activity itself as the last argument.
 */
package com.zalvaza.himabu.post.create

class CreatePostPresenterProvider(private val activity: CreatePostActivity) :
    () -> PostCreatePresenter {

  override fun invoke() = PostCreatePresenter(
      activity.resources,
      activity.navigator,
      activity.preferences,
      activity.accountManager,
      activity.himabuClient.api,
      activity.himabuClient.posts,
      activity.postStore,
      activity.featureFlags,
      activity.mediaResolver,
      activity.youtubeService,
      activity.analyticsTracker,
      activity)
}
