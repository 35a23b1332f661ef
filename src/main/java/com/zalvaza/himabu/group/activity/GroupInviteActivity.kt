/*
 * Lets the user pick users and invite them into one group. The group id comes from the "group_id"
 * extra. UserInviteFragment reports each selection through onUsersSelected, which stores it and
 * rebuilds the menu so the invite item shows the count. Pressing the item calls sendInvites, which
 * sends the invites off the main thread and closes with RESULT_OK on success.
 */
package com.zalvaza.himabu.group.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.common.fragment.UserInviteFragment
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.model.realm.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupInviteActivity : SearchTextActivity(), BaseUserSelectionFragment.UserSelectionListener {

    internal val loadingHelper get() = progressDialogManager

    internal var groupId = 0L // グループID
    private var inviteFragment: UserInviteFragment? = null
    internal var selectedUsers: List<User> = emptyList() // 選択している招待者たち

    override fun getSearchHint(): String = getString(R.string.common_search_by_nickname)

    override fun onSearch(query: String) {
        inviteFragment?.search(query) // 検索文字列が変更された。検索する
    }

    /**
     * A null list from the fragment counts as no selection, which disables the invite item.
     */
    override fun onUsersSelected(users: List<User>?) {
        val selectedUsers = users ?: emptyList()
        this.selectedUsers = selectedUsers
        invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_invite)
        setTitle(R.string.group_invite) // タイトル設定
        // 0 is the default when the extra is missing, so a launch without a group id closes at
        // once.
        groupId = intent.getLongExtra("group_id", 0) // 招待するグループを取得
        if (groupId == 0L) {
            finish()
            return
        }

        // フラグメント表示
        inviteFragment = UserInviteFragment.newInstance(null)
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, inviteFragment!!, "fragment")
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val size = selectedUsers.size
        // メニュー設定
        menu.add(getString(R.string.common_invite) + if (size > 0) "($size)" else "").apply {
            isEnabled = size > 0
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                sendInvites(this@GroupInviteActivity.groupId, selectedUsers) // ユーザーを招待 (MenuItem has its own groupId)
                true
            }
        }
        return true
    }

    // 招待を送信する
    internal fun sendInvites(groupId: Long, users: List<User>) {
        loadingHelper.showMessage(R.string.common_loading)
        // The request runs on the io scheduler and its result comes back on the main thread. On
        // error the loading dialog is dismissed and the screen stays open with the selection kept.
        addDisposable(apiClient.groups.inviteUsers(groupId, users)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { invalidateOptionsMenu() }
                .subscribe({
                    setResult(RESULT_OK) // 完了
                    finish()
                }, { throwable ->
                    loadingHelper.dismiss()
                    showErrorDialog(throwable)
                }))
    }

    companion object

}
