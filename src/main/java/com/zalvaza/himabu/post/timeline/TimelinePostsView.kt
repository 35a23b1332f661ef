package com.zalvaza.himabu.post.timeline

import android.content.Intent
import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.base.ErrorListener
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User

/**
 * View side of the timeline; error handling comes from ErrorListener and ErrorDialogHost.
 */
interface TimelinePostsView : ErrorListener, ErrorDialogHost {

    fun clearPosts()

    val currentGroup: Group?

    fun hasMorePosts(): Boolean

    fun showGroup(group: Group)

    fun addPostsToTop(posts: List<Post>, clear: Boolean = false)

    fun showRefreshing()

    fun updatePosts(posts: List<Post>)

    fun setCurrentPost(post: Post)

    fun appendPosts(posts: List<Post>)

    /** The live call posts of a first page, for the call list above the posts. */
    fun showCalls(posts: List<Post>)

    fun showEmptyState()

    fun showMessage(message: String)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    val currentUser: User?

    fun setGroup(group: Group?)

    /**
     * The post the timeline is about (a conversation's post); null on the other timelines.
     */
    val currentPost: Post?

    fun resetPosts(posts: List<Post>, post: Post? = null)

    /** The timeline type that picks what is loaded (0 to 8). */
    val postCount: Int

    fun setLoading(isLoading: Boolean)

    val lastPost: Post?

    fun hideRefreshing()

    /** Shows the actions the signed-in user may take on the post. */
    fun showPostMenu(post: Post)
}
