/*
 * Callbacks the presenter drives on the review deletion screen: syncing the selection, the delete
 * button's state, messages, and replacing or appending the list.
 */
package com.zalvaza.himabu.review.deletion

import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.base.ErrorListener
import com.zalvaza.himabu.model.Review

interface ReviewDeletionView: ErrorListener, ErrorDialogHost {
    fun setSelectedIds(itemIds: List<Long>)
    fun updateDeleteItem()
    fun showMessage(message: String)
    fun showReviews(items: List<Review>)
    fun appendReviews(items: List<Review>)
    fun clearSelection()
}
