package com.zalvaza.himabu.group.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.extension.fromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.groupinfo.adapter.GroupInfoAdapter
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.util.JsonConverter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.GridDividerDecoration

class GroupInfoFragment : BaseListFragment() {



    private val decorations: List<RecyclerView.ItemDecoration>
            = listOf(GridDividerDecoration(R.color.divider, 1.0f),)

    /**
     * Set only when the argument exists. loadPage throws if the fragment was not built through
     * create().
     */
    private lateinit var group: Group;

    override val adapter : GroupInfoAdapter by lazy {
        GroupInfoAdapter(
            onLeaveClick = { groupId, shouldFinish -> leaveGroup(groupId, shouldFinish) },
            onRemoveModeratorClick = { user -> removeModerator(user) }
        )
    }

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
            group = Group().fromJson(it)
        }
    }

    override val dividers: List<RecyclerView.ItemDecoration>?
        get() = decorations

    override fun loadPage(page: Int) {
        val request = apiClient.api.getGroup(group.id)

        // The server copy replaces the group on the io thread, before map hands it to the main
        // thread.
        addDisposable(request
                .doOnSuccess { response -> group = response.group }
                .map { response -> response.group }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe  { return@doOnSubscribe }
                .subscribe( {
                    loadedGroup ->
                    adapter.setParent(loadedGroup)

                    val moderators = loadedGroup.moderators?.mapNotNull { membership ->
                        membership.user
                    }

                    // When moderators is null or empty, setModerators is not called.
                    if (!moderators.isNullOrEmpty()) {
                        adapter.setModerators(moderators)
                    }
                },
                { return@subscribe }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A shared post is sent only for this request code with RESULT_OK and a "request_post"
        // extra.
        if (requestCode == ActivityRequest.GROUP_SHARE.requestCode && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("request_post")) {
            val jsonStr: String = data.extras.getString("request_post")
            val post = JsonConverter.fromJsonWithRealm(jsonStr, Post::class.java)
            postManager.send(post)
        }
    }

    private fun removeModerator(user: User) {
        // On success the whole page reloads. Errors are ignored.
        addDisposable(apiClient.api.removeGroupModerator(group.id, user.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe( { reload() }
                ) { return@subscribe })
    }


    private fun leaveGroup(groupId: Long, shouldFinish: Boolean) {
        loadingIndicator.showMessage(R.string.common_loading)

        addDisposable(apiClient.api.leaveGroup(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { loadingIndicator.dismiss() }
                .subscribe({ response ->
                    if (shouldFinish)
                        // The activity is finished, but reload still runs afterwards.
                        requireActivity().finish()
                    reload()
                }, { SYSchoolHandler.instance.handle(requireContext(), it) }))
    }

}
