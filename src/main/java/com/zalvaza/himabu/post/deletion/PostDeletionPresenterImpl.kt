/*
 * Drives the post deletion screen: it relays selection changes to the view, deletes posts through
 * the API and pages through the user's own posts. Both network calls run on the io scheduler and
 * deliver results on the main thread. Each call hands its disposable to the view. A successful
 * deletion triggers a first-page reload, which resets the shared paging cursor.
 */
package com.zalvaza.himabu.post.deletion

import android.content.res.Resources
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.HimabuApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostDeletionPresenterImpl(
    private val resources: Resources,
    private val api: HimabuApi,
    private val view: PostDeletionView2
) : PostDeletionView {
    /**
     * Paging cursor holding the id of the last post received; it is sent as fromPostId on the next
     * load, and null asks for the first page.
     */
    private var lastPostId: Long? = null

    fun onSelectedItemsChange(itemIds: List<Long>) {
        view.showSelectedItems(itemIds)
        view.updateSelectionUi()
    }

    fun deletePosts(itemIds: List<Long>) {
        val disposable = api.removePosts(itemIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                view.dismissProgress()
                // Reload the list from the first page after deleting
                onProgress(0)
                view.showMessage(resources.getString(R.string.post_deletion_deleted))
            }, {
                view.onError(it)
            })
        view.addDisposable(disposable)
    }

    override fun onProgress(loadMode: Int) {
        // Mode 0 loads from the first page, so the paging cursor is reset
        if (loadMode == 0) {
            lastPostId = null
        }

        val disposable = api.getMyPosts(fromPostId = lastPostId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                view.onComplete()
            }
            .subscribe({
                val posts = it.posts
                // An empty page keeps the previous cursor: after a page ending at id 42, an empty
                // next page still leaves 42 for the following request.
                lastPostId = posts.lastOrNull()?.id ?: lastPostId
                if (loadMode == 0) {
                    view.showPosts(posts)
                } else {
                    view.showMorePosts(posts)
                }
            }, {
                view.onError(it)
            })
        view.addDisposable(disposable)
    }
}
