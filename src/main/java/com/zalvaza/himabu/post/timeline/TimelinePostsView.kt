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

    fun getCurrentGroup(): Group?

    fun hasMorePosts(): Boolean

    fun showGroup(group: Group)

    fun addPostsToTop(posts: List<Post>, clear: Boolean = false)

    fun showRefreshing()

    fun updatePosts(posts: List<Post>)

    fun setCurrentPost(post: Post)

    fun appendPosts(posts: List<Post>)

    fun showEmptyState()

    fun showMessage(message: String)

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun getCurrentUser(): User?

    fun setGroup(group: Group?)

    /**
     * Returns a non-null Post, unlike getLastPost, which may return null.
     */
    fun getCurrentPost(): Post

    fun resetPosts(posts: List<Post>, post: Post? = null)

    fun getPostCount(): Int

    fun setLoading(isLoading: Boolean)

    fun getLastPost(): Post?
}
