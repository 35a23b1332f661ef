/*
 * Lists posts for bulk deletion and keeps a delete action in the options menu in step with the
 * current selection. Row taps in PostDeletionAdapter are forwarded to the presenter, and page
 * requests go through loadPage. The overrides below are the PostDeletionView2 methods through
 * which the presenter, which is given this fragment, updates the rows, the copied ids, the menu
 * and messages. The delete action sends the fragment's copy of the ids, not the adapter's list.
 */
package com.zalvaza.himabu.post.deletion

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.model.Post
import jp.bralevio.android.utils.view.onThrottledItemClick
import com.google.android.exoplayer2.upstream.DataSource
import com.zalvaza.himabu.video.VideoPlayback
import org.koin.android.ext.android.inject

class PostDeletionFragment : BaseListFragment(), PostDeletionView2 {
    private val emptyIcon = R.drawable.img_empty_post
    /**
     * Filled only by showSelectedItems. It is read by updateSelectionUi and by the delete action.
     */
    private val selectedIds: MutableList<Long> = mutableListOf()

    companion object Factory {
        // Sets an empty arguments bundle because the fragment takes no parameters.
        fun create(): PostDeletionFragment {
            val fragment = PostDeletionFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Built on first use, so resources and apiClient are read at that time.
     */
    internal val presenter by lazy {
        PostDeletionPresenterImpl(resources, apiClient.api, this)
    }

    private val videoPlayback: VideoPlayback by inject()
    private val videoDataSourceFactory: DataSource.Factory by inject()

    /**
     * Selection changes in the adapter go straight to presenter.onSelectedItemsChange.
     */
    val adapter: PostDeletionAdapter by lazy {
        PostDeletionAdapter(
            account,
            youtube,
            videoPlayback,
            videoDataSourceFactory,
            lifecycle,
            navigator,
            postManager,
            prefs
        ) { presenter.onSelectedItemsChange(it) }
    }

    override fun createAdapter() = adapter

    private var deleteItem: MenuItem? = null

    /**
     * Paging requests from BaseListFragment go to presenter.onProgress with the same page number.
     */
    override fun loadPage(page: Int) {
        presenter.onProgress(page)
    }

    override val emptyTitle get() = getString(R.string.common_empty_title)
    override val emptyMessage get() = getString(R.string.common_empty_description)
    override val emptyIconRes get() = emptyIcon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The title "delete" is overwritten at once by updateSelectionUi.
        deleteItem = menu.add("delete").also {
            it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        updateSelectionUi()

        // Throttled to limit repeated taps. It passes the fragment's live selectedIds list.
        deleteItem!!.onThrottledItemClick { presenter.deletePosts(selectedIds) }
    }

    override fun showSelectedItems(itemIds: List<Long>) {
        // Clears before copying, so the list matches itemIds exactly with no entries left from
        // earlier calls.
        this.selectedIds.clear()
        this.selectedIds.addAll(itemIds)
    }

    override fun showPosts(items: List<Post>) {
        // Clears, adds and then refreshes everything, because the adapter methods do not notify.
        adapter.clearItems()
        adapter.addItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun showMorePosts(items: List<Post>) {
        adapter.addItems(items)
        adapter.notifyDataSetChanged()
    }

    override fun updateSelectionUi() {
        // Does nothing until the menu item exists.
        deleteItem?.also {
            // With 3 ids, for example, the title is the delete string followed by "(3)". With no
            // ids the item is disabled.
            it.title = getString(R.string.common_delete) + "(${selectedIds.size})"
            it.isEnabled = !selectedIds.isEmpty()
        }
    }

    override fun dismissProgress() {
        // Clearing the adapter's selection sends an empty list through its callback to the
        // presenter.
        adapter.clearSelection()
    }

    override fun showMessage(message: String) {
        // Shows no dialog when the fragment has no view.
        view ?: return
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(R.string.common_got_it, null)
        builder.show()
    }
}
