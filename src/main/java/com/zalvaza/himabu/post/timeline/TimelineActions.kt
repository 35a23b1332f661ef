/*
 * Declares the post and timeline operations that an implementer provides, and extends
 * ProgressListener so implementers also take its progress callback. Twenty of the 28 methods take
 * a Context first, so callers need a live context; showPostOptions takes an Activity instead, and
 * showPostImages, showActionMenu and showShareDialog take a FragmentManager.
 */
package com.zalvaza.himabu.post.timeline

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.zalvaza.himabu.common.dialog.BottomSheetMenuDialog
import com.zalvaza.himabu.base.ProgressListener
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.SuggestedUsers
import com.zalvaza.himabu.model.Survey
import com.zalvaza.himabu.post.customview.PostSurveyView
import com.zalvaza.himabu.post.viewholder.PostHolder

interface TimelineActions : ProgressListener {

    /**
     * The result is nullable, so callers must handle a missing value.
     */
    fun getSuggestedUsers(): SuggestedUsers?

    fun isPostReportedMessageVisible(post: Post): Boolean

    fun refreshFeed()

    /**
     * Unlike openGroupPost, the group id here cannot be null.
     */
    fun openGroup(context: Context, groupId: Long)

    /**
     * Pins the post; groupId is null outside a group.
     */
    fun openGroupPost(context: Context, postId: Long, groupId: Long?)

    fun onPostClick(context: Context, post: Post)

    fun hideLoading()

    fun onPostHide(context: Context, post: Post)

    /**
     * index refers to a position within images.
     */
    fun showPostImages(fragmentManager: FragmentManager, images: List<Post>, index: Int)

    fun isPromotingFirstPosts(): Boolean

    fun showLoading(context: Context)

    fun onPostReport(context: Context, post: Post)

    fun onPostMute(context: Context, post: Post)

    /**
     * Both this and openUserProfileWithPost accept a null postId.
     */
    fun openUserPage(context: Context, postId: Long?)

    fun showPostOptions(activity: Activity, post: Post, isItemBar: Boolean)

    fun onPostLike(context: Context, post: Post, viewHolder: PostHolder)

    fun onPostDelete(context: Context, post: Post)

    fun onPostTranslate(context: Context, post: Post)

    /**
     * Takes the same widget, survey and choice id that VoteSurveyAction holds.
     */
    fun voteSurvey(context: Context, widget: PostSurveyView, post: Survey, choiceId: Long)

    fun openUserProfileWithPost(context: Context, postId: Long?)

    fun showActionMenu(
        context: Context,
        fragmentManager: FragmentManager,
        items: List<BottomSheetMenuDialog.ActionType>
    )

    fun onPostShare(context: Context, post: Post)

    fun onPostReportedMessageClick(post: Post)

    fun showShareDialog(context: Context, fragmentManager: FragmentManager, post: Post)

    fun onPostComment(context: Context, post: Post)

    fun onPostEdit(context: Context, post: Post)

    fun onPostMore(context: Context, post: Post)

    fun onPostRepost(context: Context, post: Post)
}
