/*
 * Declares the screen callbacks the deletion presenter drives: selection updates, replacing or
 * appending post lists, showing messages and dismissing progress, plus the error handling it
 * inherits.
 */
package com.zalvaza.himabu.post.deletion

import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.base.ErrorListener
import com.zalvaza.himabu.model.Post

interface PostDeletionView2 : ErrorListener, ErrorDialogHost {
    fun updateSelectionUi()
    fun showSelectedItems(selectedPostIds: List<Long>)

    fun showPosts(posts: List<Post>)
    fun showMorePosts(posts: List<Post>)

    fun showMessage(message: String)
    fun dismissProgress()
}
