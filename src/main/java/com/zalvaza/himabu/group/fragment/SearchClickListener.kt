/*
 * Opens GroupSearchActivity from the category fragment when the search view is clicked.
 */
package com.zalvaza.himabu.group.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zalvaza.himabu.group.activity.GroupSearchActivity

internal class SearchClickListener(
    private val searchView: TextView,
    private val fragment: GroupCategoryFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The stored TextView only supplies the context for the intent.
        fragment.startActivity(Intent(searchView.context, GroupSearchActivity::class.java))
    }
}
