/*
 * Shows one group's details and moderators, and handles moderator removal, leaving the group, and
 * posts returned from the share screen. The group arrives as JSON through create and is parsed in
 * onCreate, so the fragment must be built with create: loadPage and the other calls read the
 * lateinit group and would throw if it was never set. Every request runs on the io thread and
 * reports to its consumers on the main thread.
 */
package com.zalvaza.himabu.group.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.groupinfo.adapter.GroupInfoAdapter
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.GridDividerDecoration

class GroupInfoFragment : BaseListFragment() {



    /**
     * Built once per fragment and returned by dividers on every call: a single grid divider using
     * the divider colour.
     */
    private val decorations: List<RecyclerView.ItemDecoration>
            = listOf(GridDividerDecoration(R.color.divider, 1.0f),)

    internal lateinit var group: Group;

    internal val adapter: GroupInfoAdapter by lazy(GroupInfoPresenterFactory(this))

    public override fun createAdapter(): GroupInfoAdapter = adapter

    companion object {

        private const val KEY_GROUP = "group"

        fun create(group: Group) : GroupInfoFragment {
            val fragment = GroupInfoFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_GROUP, group.toJson())
            }
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(KEY_GROUP)?.let {
            group = Group().realmFromJson(it)
        }
    }

    override val dividers: List<RecyclerView.ItemDecoration>
        get() = decorations

    override fun loadPage(page: Int) {
        val request = apiClient.api.getGroup(group.id)

        // The server copy replaces the group on the io thread, before the moderators are fetched
        // for it; the adapter gets the group and its moderators on the main thread.
        addDisposable(request
                .doOnSuccess(GroupInfoLoadConsumer(this))
                .flatMap(GroupModeratorsRequestMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(GroupInfoRefreshAction(this))
                .subscribe(GroupMembersLoadConsumer(this), GroupInfoErrorConsumer(this)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the share screen that carries a post is handled; the post is
        // rebuilt from its JSON and sent through postManager. Any other result is passed over
        // after the base class has seen it.
        if (requestCode == ActivityRequest.GROUP_SHARE.requestCode && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("request_post")) {
            val jsonStr: String = data.extras!!.getString("request_post")!!
            val post = Post().realmFromJson(jsonStr)
            postManager.send(post)
        }
    }

    internal fun removeModerator(user: User) {
        // On success GroupInfoReloadConsumer takes over and errors go to ErrorIgnoringConsumer,
        // with no progress message or doFinally step here.
        addDisposable(apiClient.api.removeGroupModerator(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(GroupInfoReloadConsumer(this), ErrorIgnoringConsumer))
    }


    internal fun leaveGroup(groupId: Long, shouldFinish: Boolean) {
        // The loading message is shown before the request starts; the doFinally step runs after
        // success or error, and shouldFinish is passed to the success consumer.
        progressDialogManager.showMessage(R.string.common_loading)

        addDisposable(apiClient.api.leaveGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(RefreshGroupInfoRunnable(this))
                .subscribe(GroupLeaveSuccessConsumer(this, shouldFinish), GroupInfoErrorConsumer(this)))
    }

}
