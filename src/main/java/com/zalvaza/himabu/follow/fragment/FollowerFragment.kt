/*
 * Reuses FollowingFragment's loading with listType set to 1, so the list shows the followers of a
 * target user. The factory packs the target user as JSON, the search keyword and the display flags
 * into arguments. onCreate unpacks them after the parent's onCreate, so these values are applied
 * on top of its setup. It supplies its own UserListAdapter with follower click and remove
 * handlers.
 */
package com.zalvaza.himabu.follow.fragment

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.userlist.adapter.UserListAdapter
import com.zalvaza.himabu.util.AppUtils

class FollowerFragment : FollowingFragment() {
    companion object Factory {
        fun create(user: User? = null, searchKeyword: String?, showHeader: Boolean, showRecent: Boolean, refreshEnable: Boolean = true): FollowerFragment {
            val fragment = FollowerFragment()
            val bundle = Bundle()
            if(user != null) {
                bundle.putString("user", user.toJson())
            }
            if(searchKeyword != null)
                bundle.putString("search_keyword", searchKeyword)
            bundle.putBoolean("show_header", showHeader)
            bundle.putBoolean("show_recent", showRecent)
            bundle.putBoolean("refresh_enable", refreshEnable)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val emptyMessage: String
        get() = getString(R.string.follower_empty_description)

    override val emptyIconRes: Int
        get() = R.drawable.img_empty_friend

    override val emptyTitle: String
        get() = getString(R.string.follower_empty_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value other than 0 selects the getUserFollowers branch in the inherited loadPage.
        listType = 1
        arguments?.getString("user")?.let {
            // If no user was passed, targetUser stays null, and loadPage later falls back to the
            // current account user.
            targetUser = AppUtils.fromJsonWithRealm(it, User::class.java)
        }
        arguments?.getString("search_keyword")?.let {
            setSearchKeyword(it)
        }
        // This block runs whenever arguments exist, and a missing key reads as false.
        arguments?.getBoolean("show_header")?.let {
            createAdapter().followerHeaderEnabled = it
        }
        arguments?.getBoolean("show_recent")?.let {
            createAdapter().recentEnabled = it
        }
        // Repeats the parent's swipe setup, and a missing key defaults to enabled.
        arguments?.getBoolean("refresh_enable", true)?.let { setSwipeEnabled(it) }
    }

    private val adapter2 = UserListAdapter(FollowerUserClickHandler(this), FollowerRemoveClickHandler(this))

    init {
        // The current user is read once, when the fragment is constructed.
        adapter2.currentUser = account.currentUser
    }

    /**
     * Because this overrides the parent's adapter, the inherited loadPage and the flag setters in
     * onCreate all act on adapter2.
     */
    override fun createAdapter(): UserListAdapter {
        return adapter2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
