/*
 * View side of post creation that the presenter and its consumers drive: showing results, errors,
 * tags, media, YouTube previews and tool state. It also acts as an error-dialog host and receives
 * survey edit callbacks from PostCreateSurveyView.
 */
package com.zalvaza.himabu.post.create

import android.app.Activity
import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.PostTag
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.model.YoutubeItem
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.post.customview.PostCreateSurveyView

interface CreatePostScreen : ErrorDialogHost,
  PostCreateSurveyView.SurveyEditListener {
  fun showError()
  fun refreshToolbar()
  /**
   * YoutubeItemConsumer passes the presenter's toolsHelper here right after toggling YouTube on,
   * so the view reflects the new tool state.
   */
  fun showToolState(helper: ToolSelectionState?)
  fun showProgressDialog()
  fun resetColor()
  fun setColorIndex(position: Int)
  /**
   * ConferenceCallConsumer calls this with a post whose conferenceCall was just set from the
   * response.
   */
  fun showPostCreated(post: Post?)
  fun setSubmitEnabled(isEnabled: Boolean)
  fun openMediaChooser()
  fun getSelectedMediaIndex(): Int
  fun setSelectedColor(selectedColor: Int)
  fun setImageCount(imageCount: Int)
  fun getText(): String
  fun showPost(sharedPost: Post?)
  fun showPostForReply(replyTo: Post?)
  fun showSurveyEditor()
  fun showTagSuggestions()
  /**
   * PostTagsConsumer passes at most the first two tags of the response.
   */
  fun showPostTags(postTags: List<PostTag?>?)
  fun showSharedGroup(group: Group?)
  fun showText(text: String?)
  fun updatePreviewSize(width: Int, height: Int, leftStart: Int, isShowCrown: Boolean)
  /**
   * Both DismissAction and FinishUploadRunnable end up here.
   */
  fun finishUpload()
  /**
   * ErrorConsumer forwards each Rx error it receives to this method.
   */
  fun showErrorMessage(throwable: Throwable?)
  fun hideProgress()
  fun hideKeyboard()
  fun showMediaList(mediaViewModels: List<MediaViewModel>?)
  fun setSelectedMediaCount(childCount: Int)
  fun updateCounter()
  fun getSelectedColorIndex(): Int
  fun clearPostState()
  fun showDiscardDialog()
  fun hideSurvey()
  /**
   * youtubeId is non-null when called from YoutubeItemConsumer, and the item is the fetched one.
   */
  fun showYoutubeVideo(youtubeId: String?, youtubeItem: YoutubeItem?)
  fun hideEmptyState()
  fun isBackgroundColorEnabled(index: Int): Boolean
  fun showYoutubeLink(itemContent: String?)
  fun getActivity(): Activity
  fun getSurveyChoices(): List<Survey.Choices?>
  fun showUserSelection(user: User?, selectedUsers: List<User?>, all: List<User?>)
  fun showSubmitProgress()
  fun showSelectedUsers(key: String?, selectedUsers: List<User?>)
  fun isSurveyEmpty(): Boolean
}
