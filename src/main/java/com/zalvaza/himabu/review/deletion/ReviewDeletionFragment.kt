/*
 * Shows the current user's reviews in a paged, checkable list and offers a delete action for the
 * checked ones. The fragment builds a presenter that loads pages and deletes reviews, plus a
 * selection adapter. The adapter reports each selection change to the presenter, which pushes the
 * ids back here and refreshes the menu item. Tapping the menu item sends the stored ids to the
 * presenter.
 */
package com.zalvaza.himabu.review.deletion

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.model.Review
import jp.bralevio.android.utils.view.onThrottledItemClick

class ReviewDeletionFragment: BaseListFragment(), ReviewDeletionView {

    companion object {
        fun create(): ReviewDeletionFragment {
            return ReviewDeletionFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * The presenter gets this fragment as its view, so every result it produces comes back through
     * the ReviewDeletionView methods below.
     */
    private val presenter = ReviewDeletionPresenterImpl(account, apiClient.api, apiClient.users, this)
    /**
     * The adapter's selection callback goes to the presenter, which calls setSelectedIds and then
     * updateDeleteItem on this fragment.
     */
    private val adapter = ReviewSelectAdapter(account.currentUser, presenter::onSelectedItemsChange)
    /**
     * This is a copy of the adapter's selection, kept apart from the adapter's own list, which
     * keeps changing after each callback.
     */
    private val selectedIds = mutableListOf<Long>()
    private var deleteItem: MenuItem? = null
    override val emptyMessage: String
        get() = getString(R.string.review_empty_description)
    override val emptyIconRes: Int
        get() = R.drawable.img_empty_review
    override val emptyTitle: String
        get() = getString(R.string.review_empty_title)

    /**
     * Does nothing until the options menu exists. With 3 reviews checked, the title becomes the
     * delete label followed by "(3)". With 0 checked, the item is disabled.
     */
    override fun updateDeleteItem(){
        deleteItem?.apply{
            this.title = getString(R.string.common_delete) + "(${selectedIds.size})"
            this.isEnabled = selectedIds.isNotEmpty()
        }
    }

    override fun clearSelection(){
        this.createAdapter().clearSelected()
    }

    override fun loadPage(page: Int){
        presenter.onProgress(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item is shown as an action on the toolbar, and updateDeleteItem then replaces the
        // "delete" text with the counted label.
        this.deleteItem = menu.add("delete").apply {
            this?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        this.updateDeleteItem()
        deleteItem!!.onThrottledItemClick {
            val view = requireView().findViewById<RecyclerView>(ViewIds.recycleView)
            // The recycler view is passed only so that the presenter can read string resources for
            // its success message.
            presenter.deleteReviews(view, selectedIds)
            analytics.trackEvent("user_letter_request_denied", mapOf("is_bulk" to analytics.toYesNo(selectedIds.size > 1)))
        }
    }

    override fun createAdapter(): ReviewSelectAdapter {
        return this.adapter
    }

    override fun setSelectedIds(itemIds: List<Long>) {
        // Clearing and then adding all copies the ids, so this list does not share the adapter's
        // list.
        selectedIds.clear()
        selectedIds.addAll(itemIds)
    }

    /**
     * Page 0 replaces the whole list with the new reviews.
     */
    override fun showReviews(items: List<Review>) {
        createAdapter().apply {
            clearItems()
            addItems(items)
        }.notifyDataSetChanged()
    }

    /**
     * Later pages add their reviews after the ones already shown.
     */
    override fun appendReviews(items: List<Review>) {
        createAdapter().apply {
            addItems(items)
        }.notifyDataSetChanged()
    }

    override fun showMessage(message: String) {
        // Skips the dialog when the fragment has no view, since a response can arrive after the
        // view is gone.
        if(view == null){
            return
        }
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(R.string.common_got_it, null)
        alertDialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
