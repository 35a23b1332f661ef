/*
 * Contract for the create-post presenter, with methods grouped into lifecycle, event-handler,
 * logic and view-state regions. The small action classes in this package call several of these
 * methods on activity.presenter, such as clear, publish, refresh, reload, showEmpty, showLoading,
 * hideLoading and updateImageCount.
 */
package com.zalvaza.himabu.post.create

import android.content.Intent
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.PostTag
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.MediaPicker

interface CreatePostCallbacks {
  // region Lifecycle
  fun onResume()
  /**
   * data is nullable, as in Android's Activity.onActivityResult.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
  fun onCancel()
  fun onSelectionChanged(index: Int)
  // endregion

  // region Event Handlers
  fun onTextChanged(text: String)
  fun onCameraToolClick()
  fun onVideoCallToolClick()
  fun onAttachVideo()
  fun onAttachPhoto()
  fun onBackgroundChanged(index: Int)
  fun onMentionClick()
  fun onRecommendTagSelected(tag: PostTag)
  fun onSubmitClick()
  fun onSettingsClick()
  fun onMediaPicked(data: MediaPicker.MediaPickResult)
  fun onMediaRemoved(model: MediaViewModel)
  fun onImageClick(imageViewModel: ImageViewModel)
  fun onMentionedUsers(users: List<User>)
  fun onTextReset()
  fun onRemoveSurvey()
  fun onSelectedImagesClick()
  /**
   * Sits among the event handlers but only answers whether a reply target is set.
   */
  fun hasReplyTo(): Boolean
  fun onImageViewClick(image: ImageViewModel)
  fun onSendClicked()
  // endregion

  // region Logic
  fun initialize(
    group: Group?,
    initialReplyTo: Post?,
    initialShare: Post?,
    initialVideoDuration: Long?,
    editing: Boolean
  )
  fun clear()
  fun canAddMedia(): Boolean
  fun loadRecommendedTags()
  fun openTagSearch()
  fun onImageSelected(data: ImageViewModel)
  fun setMediaViewModels(viewModels: List<MediaViewModel>)
  /**
   * VideoPermissionRequest calls this through PublishAction after requesting the Call permission.
   */
  fun publish()
  fun hasSharedPost(): Boolean
  fun reload()
  /**
   * Called by ImageCounterListener whenever an image counter view holder reports a change.
   */
  fun updateImageCount()
  // endregion

  // region ViewState
  fun refresh()
  fun isToolEnabled(tool: CreatePostTool): Boolean
  fun showEmpty()
  fun showMentionUsers(items: List<User>)
  fun showLoading()
  fun hideLoading()
  // endregion
}
