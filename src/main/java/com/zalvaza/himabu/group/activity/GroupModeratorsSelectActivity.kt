/*
 * Picks members to add as moderators of a group that arrives as JSON under the "group" extra. The
 * selection fragment reports picks through onUsersSelected, which rebuilds the menu. The Done item
 * counts existing plus picked moderators against 20. When pressed, it sends the combined id list
 * through updateModerators, which closes with RESULT_OK on success.
 */
package com.zalvaza.himabu.group.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.group.fragment.GroupMemberSelectionFragment
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupModeratorsSelectActivity : SearchTextActivity(), BaseUserSelectionFragment.UserSelectionListener {

    internal val loadingHelper get() = progressDialogManager

    private var selectionFragment: GroupMemberSelectionFragment? = null
    internal var selectedUsers: List<User> = emptyList() // 選択したユーザー
    private lateinit var group: Group // グループ

    override fun getSearchHint(): String = getString(R.string.common_search_by_nickname)

    override fun onSearch(query: String) {
        selectionFragment?.setSearchText(query) // 検索文字列が変更された。検索する
    }

    override fun onUsersSelected(users: List<User>?) {
        val selectedUsers = users ?: emptyList()
        this.selectedUsers = selectedUsers
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.group_sub_manager_select)

        if (intent.hasExtra("group")) {
            val intent = intent
            group = AppUtils.fromJson(intent.extras!!.getString("group")!!, Group::class.java)
            // The current moderator ids plus the owner's id are handed to the selection fragment.
            val moderators = group.moderatorIds + group.owner!!.id
            selectionFragment = GroupMemberSelectionFragment.newInstance(group.id, moderators, true) // フラグメント表示
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, selectionFragment!!)
                    .commit()
            return
        }

        // Without the "group" extra there is nothing to edit, so the screen closes.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val size = selectedUsers.size
        // Example: 18 existing moderators and 3 picks give "(21/20)" and a disabled item, while 18
        // and 2 give "(20/20)" and an enabled one.
        val total = group.moderatorIds.size + size // サブ管理者数を取得
        menu.add(getString(R.string.common_done) + "($total/20)").apply {
            isEnabled = size > 0 && total <= 20 // 選択した場合のみ有効化
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                val moderatorIds = selectedUsers.map { user -> user.id }
                // The request carries the existing moderators plus the new picks, not the picks
                // alone.
                updateModerators(group.moderatorIds + moderatorIds) // モデレーター変更
                true
            }
        }
        return true
    }

    internal fun updateModerators(moderatorIds: List<Long>) {
        loadingHelper.showMessage(R.string.common_loading)
        // On failure the loading dialog is dismissed and the error shown, while the picks stay
        // selected.
        addDisposable(apiClient.api.setGroupModerators(group.id, moderatorIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { invalidateOptionsMenu() }
                .subscribe({
                    setResult(RESULT_OK)
                    finish()
                }, { throwable ->
                    loadingHelper.dismiss()
                    showErrorDialog(throwable)
                }))
    }

    companion object

}
