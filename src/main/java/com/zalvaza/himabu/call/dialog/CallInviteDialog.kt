/*
 * Hosts a searchable invite screen for a conference call, where each search swaps in a new
 * CallInviteFragment child built from this dialog's conference, group, excluded and invited ids.
 * The child reports successful invites through setInvitedIds, so the next swapped-in list still
 * marks those users.
 */
package com.zalvaza.himabu.call.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.fragment.BaseFragment
import com.zalvaza.himabu.call.fragment.CallInviteFragment

class CallInviteDialog : BaseFragment(), SearchView.OnQueryTextListener {

    companion object {

        /**
         * Without excludeIds no key is stored, so onCreate keeps its default of excluding only the
         * current user.
         */
        fun newInstance(conferenceId: Long, groupId: Long, excludeIds: List<Long>?) = CallInviteDialog().apply {
            arguments = Bundle().apply {
                putLong("conference_id", conferenceId)
                putLong("group_id", groupId)
                excludeIds?.let {
                    putLongArray("exclude_ids", it.toLongArray())
                }
            }
        }
    }

    private var conferenceId = 0L
    private var groupId = 0L
    private var excludeIds: LongArray? = null
    private var invitedIds: LongArray? = null
    /**
     * Starts non-empty, so the first clearing of the search box already triggers a reload in
     * onQueryTextChange.
     */
    private var searchKeyword = "-"


    fun setInvitedIds(ids: LongArray?) {
        invitedIds = ids
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current user is the default exclusion; a passed exclude_ids array replaces it rather
        // than adding to it.
        account.currentUser?.let { user ->
            excludeIds = longArrayOf(user.id)
        }
        arguments?.run {
            conferenceId = getLong("conference_id")
            groupId = getLong("group_id")
            getLongArray("exclude_ids")?.let { ids ->
                excludeIds = ids
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_call_invite, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_dark)
        view.findViewById<SearchView>(ViewIds.searchView).apply {
            setOnQueryTextListener(this@CallInviteDialog)
        }
        // The first load passes a null keyword, meaning no filter; a later cleared box passes an
        // empty string instead.
        showResults(null)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Resubmitting the same query returns false and keeps the current list and its loaded
        // pages.
        if (searchKeyword != query) {
            searchKeyword = query
            showResults(query)
            return true
        }
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Only the box becoming empty reloads here; other typing waits for submit.
        if (newText == "" && searchKeyword != "") {
            searchKeyword = ""
            showResults(searchKeyword)
            return true
        }
        return false
    }

    private fun showResults(keyword: String?) {
        val fragment = CallInviteFragment.newInstance(
            conferenceId = conferenceId,
            groupId = groupId,
            excludeIds = excludeIds,
            invitedIds = invitedIds,
            searchKeyword = keyword
        )
        // Replacing the child drops the previous list and its pages, so each search restarts from
        // the first page.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentLayout, fragment, "fragment")
            commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
