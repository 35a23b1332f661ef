/*
 * Shows a group's members, or its pending join requests when "show_pending" is set. onCreate reads
 * the options from the intent, fetches the group by id and places the first fragment that
 * createFragment chooses. Once the group has arrived, onSearch swaps in a GroupMemberFragment that
 * searches for non-empty text and restores the plain list for empty text. createIntent writes the
 * same extra keys that onCreate reads, so callers launch through it or through startActivity.
 */
package com.zalvaza.himabu.group.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.group.fragment.GroupJoinRequestFragment
import com.zalvaza.himabu.group.fragment.GroupMemberFragment
import com.zalvaza.himabu.model.Group
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupMemberActivity : SearchTextActivity() {

    internal var showPending = false // 申請中のみ表示
    internal var showRecent = false // 最近参加を表示
    internal var showGroupItem = false // グループ項目を表示するか
    /**
     * Assigned only when the fetch returns a group; onSearch does nothing until it is set.
     */
    lateinit var group: Group // グループ

    override fun getSearchHint(): String = getString(R.string.group_member_search)

    override fun onSearch(query: String) {
        // 検索文字列が変更された。検索する
        if (!this::group.isInitialized) return
        // For an empty query the list goes back to the intent's recent and group-item options. A
        // search turns both off and passes the query instead.
        val fragment = if (query.isEmpty()) {
            // 空の場合は最近参加かすべてフラグメント
            GroupMemberFragment.newInstance(group, showRecent, showGroupItem, null)
        } else {
            // 検索する
            GroupMemberFragment.newInstance(group, false, false, query)
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "result").commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // オプション取得
        val intent = intent
        // Each option falls back to false, and the id to 0, when the extras are missing, so an
        // intent without "group_id" closes the screen below.
        this.showPending = intent?.extras?.getBoolean("show_pending", false) ?: false
        this.showRecent = intent?.extras?.getBoolean("show_recent", false) ?: false
        this.showGroupItem = intent?.extras?.getBoolean("show_group_item", false) ?: false
        val groupId = intent?.extras?.getLong("group_id", 0) ?: 0L
        setTitle(if (showPending) {
            R.string.group_member_pending
        } else {
            R.string.group_member
        })
        if (groupId == 0L) {
            finish()
            return
        }
        // If the response carries no group, no fragment is placed and the container stays empty.
        addDisposable(apiClient.api.getGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    response.group?.let {
                        group = it
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.container, createFragment(it, showPending, showRecent, showGroupItem))
                                .commit()
                    }
                }, { throwable ->
                    showErrorDialog(throwable)
                }))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // 申請中のみ表示されないようにする
        menu.findItem(R.id.search)
                ?.setVisible(!showPending)
        return true
    }

    // フラグメント作成
    internal fun createFragment(group: Group, showPending: Boolean, showRecent: Boolean, showGroupItem: Boolean): Fragment {
        // Pending mode takes priority: with showPending true, the recent and group-item flags are
        // ignored.
        if (showPending) {
            // 申請中のフラグメント
            return GroupJoinRequestFragment.create(group)
        }
        return GroupMemberFragment.newInstance(group, showRecent, showGroupItem, null)
    }

    companion object {

        // インテント作成
        fun createIntent(context: Context, groupId: Long, showPending: Boolean = false,
                         showRecent: Boolean = false, showGroupItem: Boolean = false): Intent {
            // Example: createIntent(context, 42, showPending = true) opens the join requests of
            // group 42, with the pending title and no search item.
            return Intent(context, GroupMemberActivity::class.java)
                    .putExtra("group_id", groupId)
                    .putExtra("show_pending", showPending)
                    .putExtra("show_recent", showRecent)
                    .putExtra("show_group_item", showGroupItem)
        }

        // Activity開始
        fun startActivity(context: Context, groupId: Long, showPending: Boolean = false,
                          showRecent: Boolean = false, showGroupItem: Boolean = false) {
            context.startActivity(createIntent(context, groupId, showPending, showRecent, showGroupItem))
        }
    }

}
