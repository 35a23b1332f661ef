/*
 * When a YouTube item is fetched, stores its id and title in the presenter, shows the video, turns
 * the YouTube tool on and refreshes the presenter's state.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.model.YoutubeItem
import io.reactivex.functions.Consumer

class YoutubeItemConsumer(
  private val activity: PostCreatePresenter,
  private val youtubeId: String
) : Consumer<YoutubeItem> {
  override fun accept(youtubeItem: YoutubeItem) {
    activity.setYoutubeVideoId(youtubeId)
    // The title stays null when the item has no snippet.
    activity.setYoutubeTitle(youtubeItem.snippet?.title)
    activity.view.showYoutubeVideo(youtubeId, youtubeItem)
    // The toggle must come before showToolState so that the view sees YouTube enabled;
    // refreshState runs last, after every update.
    activity.toolsHelper.toggleYoutube(true)
    activity.view.showToolState(activity.toolsHelper)
    activity.refreshState()
  }
}
