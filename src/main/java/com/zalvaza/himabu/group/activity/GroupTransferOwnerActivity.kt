/*
 * Hands ownership of a group to one member chosen from its member list. The selection fragment
 * reports picks through onUsersSelected, and the Done item becomes enabled once someone is picked.
 * Pressing it asks for confirmation first. The transfer then runs on the io scheduler and its
 * result is delivered on the main thread.
 */
package com.zalvaza.himabu.group.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseUserSelectionFragment
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.group.fragment.GroupMemberSelectionFragment
import com.zalvaza.himabu.repository.GroupRepository
import com.zalvaza.himabu.model.realm.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig

class GroupTransferOwnerActivity : SearchTextActivity(), BaseUserSelectionFragment.UserSelectionListener {

    internal val groupInteractor: GroupRepository get() = apiClient.groups
    internal var groupId = 0L // グループID
    private var selectionFragment: GroupMemberSelectionFragment? = null
    internal var selectedOwner: User? = null // 選択した新しい管理者

    override fun getSearchHint(): String = getString(R.string.common_search_by_nickname)

    override fun onSearch(query: String) {
        selectionFragment?.setSearchText(query) // 検索文字列が変更された。検索する
    }

    override fun onUsersSelected(users: List<User>?) {
        val selectedUsers = users ?: emptyList()
        // Only the first picked user is kept. An empty or null list clears the choice and disables
        // Done.
        this.selectedOwner = selectedUsers.getOrNull(0)
        invalidateOptionsMenu() // オプションメニューを再生成
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.group_member)
        groupId = intent.getLongExtra("group_id", 0L)
        // The missing-extra default of 0 ends the screen before any fragment is shown.
        if (groupId == 0L) {
            finish()
            return
        }
        this.selectionFragment = GroupMemberSelectionFragment.newInstance(groupId) // フラグメント表示
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, selectionFragment!!, "fragment")
                .commit() // フラグメント表示
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menu.add(R.string.common_done).apply {
            isEnabled = selectedOwner != null // 選択した場合のみ有効化
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                confirmTransfer(selectedOwner!!.id) // 譲渡するか確認をする
                true
            }
        }
        return true
    }

    // 管理者譲渡を確認してから実行する
    internal fun confirmTransfer(userId: Long) {
        // The dialog yields a Boolean and filter drops false, so cancelling ends the chain empty
        // and neither consumer is called. TransferOwnerFunction builds the request for userId, and
        // its outcome goes to TransferSuccessConsumer or TransferErrorConsumer.
        addDisposable(AlertConfig(this, 0, R.string.group_transfer_message,
                R.string.group_transfer_ok, R.string.common_cancel).asSingle()
                .filter { it }
                .observeOn(Schedulers.io())
                .flatMap(TransferOwnerFunction(this, userId)) // 管理者譲渡を実行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TransferSuccessConsumer(this), TransferErrorConsumer(this)))
    }

    companion object

}
