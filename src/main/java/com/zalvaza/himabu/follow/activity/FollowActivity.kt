/*
 * Shows either the user's followings or followers in one container, chosen by an intent mode
 * extra. An optional nickname search swaps in a fresh result fragment. The title counts start from
 * the cached current user and are replaced when refreshUser returns through UserLoadedConsumer.
 * The following count also moves by one on each FlagPair event from the EventBus. The bus
 * registration made in onCreate is undone in onDestroy, and UserLoadedConsumer writes the private
 * counts through the companion setters.
 */
package com.zalvaza.himabu.follow.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.follow.fragment.FollowerFragment
import com.zalvaza.himabu.follow.fragment.FollowingFragment
import com.zalvaza.himabu.values.FlagPair
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowActivity : SearchTextActivity() {
    /**
     * Appears in the title only in followings mode; changed by the user refresh and by FlagPair
     * events.
     */
    private var followingCount = 0

    /**
     * Appears in the title only in followers mode; set from the cached user and the refresh, never
     * by events.
     */
    private var followersCount = 0

    /**
     * MODE_FOLLOWINGS (0) or MODE_FOLLOWERS (1); stays 0 when the intent lacks the mode extra.
     */
    private var followMode = 0

    /**
     * When false, onCreateOptionsMenu returns false, so the base class's search menu is not shown.
     */
    private var searchable = false

    override fun getSearchHint(): String {
        return getString(R.string.common_search_by_nickname)
    }

    /**
     * An empty query rebuilds the unfiltered list; any other query is passed to the fragment for
     * the current mode. Followers results always get false for both flag arguments. Replacing
     * under the tag "result" drops whatever fragment the container held.
     */
    override fun onSearch(query: String) {
        val named = if (query == "") {
            if (followMode == MODE_FOLLOWERS) FollowerFragment.create(
                null,
                null,
                false,
                false
            ) else FollowingFragment.create(null)
        } else {
            if (followMode == MODE_FOLLOWERS) FollowerFragment.create(
                null,
                query,
                false,
                false
            ) else FollowingFragment.create(query)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, named, "result")
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.common_following_list)
        EventBus.getDefault().register(this)

        if (intent.hasExtra(PARAM_MODE)) {
            followMode = intent.getIntExtra(PARAM_MODE, MODE_FOLLOWINGS)
        }
        if (intent.hasExtra(PARAM_SEARCH_ENABLE)) {
            searchable = intent.getBooleanExtra(PARAM_SEARCH_ENABLE, false)
        }
        // The cached counts give the title numbers before the network refresh. With no cached
        // user, the generic following-list title set above stays until the refresh arrives.
        val currentUser = account.currentUser
        if (currentUser != null) {
            followersCount = currentUser.followersCount
            followingCount = currentUser.followingsCount
            updateTitle()
        }

        // The request runs on the io scheduler and delivers on the main thread, so
        // UserLoadedConsumer can touch the title; failures go to NoOpUserErrorConsumer and are
        // dropped.
        addDisposable(
            apiClient.users.refreshUser()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    UserLoadedConsumer(this),
                    NoOpUserErrorConsumer
                )
        )

        if (followMode == MODE_FOLLOWERS) {
            // The switch flag defaults to false when the extra is absent. The third argument to
            // create is the inverse of searchable.
            val showRequestSwitch = intent.getBooleanExtra(PARAM_CONTROL_RECEIVE_REQUEST, false)
            val fragment = FollowerFragment.create(null, null, !searchable, showRequestSwitch)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.commit()
        } else {
            val fragment = FollowingFragment.create(null)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.commit()
        }
    }

    /**
     * Picks the count for the active mode; e.g. followers mode with followersCount 12 formats
     * common_follower_list_title with 12.
     */
    private fun updateTitle() {
        title =
            if (followMode == MODE_FOLLOWERS) getString(R.string.common_follower_list_title, followersCount) else getString(
                R.string.common_following_list_title,
                followingCount
            )
    }

    /**
     * Returning false keeps the options menu from being displayed, so non-searchable screens get
     * no search entry.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return if (searchable) {
            super.onCreateOptionsMenu(menu)
        } else {
            false
        }
    }

    /**
     * Pairs with the register call in onCreate so the bus stops delivering events to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. A true first value adds one to followingCount and false
     * subtracts one, e.g. 7 becomes 8 or 6. Only followingCount changes, so in followers mode the
     * title text stays the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onEventMainThread(t: FlagPair) {
        if (t.first) {
            followingCount++
        } else {
            followingCount--
        }
        updateTitle()
    }

    companion object {
        private const val PARAM_MODE = "mode"
        private const val PARAM_SEARCH_ENABLE = "searchable"
        private const val PARAM_CONTROL_RECEIVE_REQUEST = "show_recent_follow"
        const val MODE_FOLLOWINGS = 0
        const val MODE_FOLLOWERS = 1

        /**
         * mode true selects MODE_FOLLOWINGS and false selects MODE_FOLLOWERS. For example,
         * createIntent(ctx, false, true, true) opens the followers list with search and the
         * request switch enabled.
         */
        fun createIntent(
            context: Context,
            mode: Boolean,
            searchable: Boolean,
            showRequestSwitch: Boolean
        ): Intent {
            return Intent(context, FollowActivity::class.java).putExtra(
                PARAM_CONTROL_RECEIVE_REQUEST,
                showRequestSwitch
            ).putExtra(PARAM_SEARCH_ENABLE, searchable).putExtra(PARAM_MODE, if (mode) MODE_FOLLOWINGS else MODE_FOLLOWERS)
        }

        /**
         * UserLoadedConsumer uses this and setFollowingCount to write the private counts. The
         * title changes only after refreshTitle is called.
         */
        internal fun setFollowersCount(
            activity: FollowActivity,
            followersCount: Int
        ) {
            activity.followersCount = followersCount
        }

        internal fun setFollowingCount(
            activity: FollowActivity,
            followingCount: Int
        ) {
            activity.followingCount = followingCount
        }

        internal fun refreshTitle(activity: FollowActivity) {
            activity.updateTitle()
        }
    }
}
