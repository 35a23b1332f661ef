/*
 * Lists reviews as rows with checkboxes and tracks which review ids are checked. Tapping a row's
 * clickable area toggles its id in the selection, limited to 25, and sends the whole selection to
 * the callback. The items list is filled only through clearItems and addItems, and the caller must
 * call notifyDataSetChanged itself. The user passed in is used only to build each reviewer's
 * status text.
 */
package com.zalvaza.himabu.review.deletion

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.adapter.ViewTypeAdapter
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.model.Review
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.ImageLoader
import jp.bralevio.android.utils.view.onClick

class ReviewSelectAdapter(private val user: User?, private val onSelectedItemsChange: (List<Long>) -> Unit): ViewTypeAdapter() {

    /**
     * Rows are kept in the order the pages were added.
     */
    private val items = mutableListOf<Review>()
    /**
     * Holds review ids, not positions, so a check stays attached to its review when rows are
     * rebound or more pages are appended.
     */
    private val selectedIds: MutableList<Long> = mutableListOf()

    override fun getItemCount() = this.items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ReviewViewHolder)?.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ReviewViewHolder(parent)
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    private fun getItem(position: Int)= this.items.getOrNull(position)
    private fun isSelected(review: Review) = selectedIds.contains(review.id)

    fun clearItems(){
        this.items.clear()
    }

    /**
     * Does not rebind any rows, so checkboxes that are already drawn stay as they are until the
     * list is next refreshed.
     */
    fun clearSelected(){
        this.selectedIds.clear()
        onSelectedItemsChange(this.selectedIds)
    }

    fun addItems(newItems: List<Review>){
        this@ReviewSelectAdapter.items.addAll(newItems)
    }

    inner class ReviewViewHolder(parent: ViewGroup): BaseViewHolder<Review>(R.layout.item_review_select, parent) {

        override fun onBind(item: Review) {
            // Nickname, avatar and status are filled in only when the review has a reviewer.
            val reviewer = item.reviewer
            if(reviewer != null){
                itemView.findViewById<TextView>(ViewIds.nickname).text = context.getString(R.string.review_from, reviewer.nickname)
                ImageLoader.loadUserAvatar(itemView.findViewById(ViewIds.icon), reviewer)
                itemView.findViewById<TextView>(ViewIds.textStatus)
                        .text = buildStatusText(context.resources, user, reviewer.schoolType(), reviewer.schoolGrade(), reviewer.prefecture)
                itemView.findViewById<TextView>(ViewIds.textStatus).setTextColor(reviewer.schoolType().getColor(context))
            }
            itemView.findViewById<TextView>(ViewIds.text).text = item.comment
            // Removes any checked-change listener before isChecked is set, so this change made in
            // code fires none.
            itemView.findViewById<CheckBox>(ViewIds.checkBox).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = isSelected(item)
            // Reads the checkbox's drawn state at the time of the tap to decide between adding and
            // removing.
            itemView.findViewById<View>(ViewIds.clickableView).onClick {
                val checkBox = itemView.findViewById<CheckBox>(ViewIds.checkBox)
                // With 24 ids selected, a tap adds the 25th. With 25 selected, a tap shows the
                // dialog and the selection does not change.
                if (!checkBox.isChecked) {
                    // At most 25 reviews can be selected at once
                    if (selectedIds.size < 25) {
                        selectedIds.add(item.id)
                        checkBox.isChecked = true
                        onSelectedItemsChange(selectedIds)
                    }else{
                        val alertDialog = AlertDialog.Builder(context)
                        alertDialog.setMessage(R.string.review_deletion_over_select)
                        alertDialog.setPositiveButton(R.string.common_got_it, null)
                        alertDialog.show()
                    }
                } else {
                    // Removes the review's id from the selection, unchecks the box and then
                    // reports the new list, just as the add branch does.
                    selectedIds.remove(item.id)
                    checkBox.isChecked = false
                    onSelectedItemsChange(selectedIds)
                }
            }
        }
    }

    companion object {
    }
}
