/*
 * Shows the members of one chat room that is passed in as JSON through the fragment arguments.
 * newInstance packs the room and two flags into a Bundle, onCreate unpacks them, and the lazily
 * built adapter reads them on first use, so onCreate has to run before the adapter is touched.
 * loadPage turns the room's members into list items. A tap either hands a member to the host
 * activity or opens a profile, and kicking removes the member through the API and then from the
 * list.
 */
package com.zalvaza.himabu.chat.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.chat.activity.ChatMemberActivity
import com.zalvaza.himabu.common.adapter.UserAdapter
import com.zalvaza.himabu.extension.realmFromJson
import com.zalvaza.himabu.extension.toJson
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ChatMemberFragment : BaseListFragment() {

    /**
     * Built on first access, which must come after onCreate has set canEdit and room. room!! is
     * reached only when canEdit is true and a current user exists, because && stops at the first
     * false operand.
     */
    private val adapter: UserAdapter by lazy {
        UserAdapter(
            ::onItemClick,
            kickClickListener = ::kick,
            kickLabel = R.string.common_delete
        ).apply {
            selectedUser = account.currentUser
            // swiping to remove members is only enabled for the room owner
            isSwipeEnabled =
                canEdit && selectedUser != null && selectedUser!!.id == room!!.ownerId
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    private var canEdit: Boolean = false
    private var selectMode: Boolean = false
    private var room: ChatRoom? = null

    private var loaded: Boolean = false

    override val refreshOnResume: Boolean
        get() = loaded

    /**
     * Each member is rebuilt as a new User by serialising it to JSON and parsing it back with the
     * realm-aware helpers. Only start 0 replaces the items, because every member is available at
     * once; any later start leaves the list as it is. A null room gives an empty list.
     */
    override fun loadPage(start: Int) {
        val items: List<User> = room
            ?.members
            ?.map {
                AppUtils.fromJsonWithRealm(
                    AppUtils.toJsonForRealm(it),
                    User::class.java
                )
            }
            ?: emptyList()

        if (start == 0) {
            adapter.items = items
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        arguments?.getString("room")?.let {
            room = ChatRoom().realmFromJson(it)
        }
        canEdit = arguments?.getBoolean("can_edit") ?: false
        selectMode = arguments?.getBoolean("is_select_mode") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is switched off because the list comes from the room in the arguments.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled = false
        fetchPage()
    }

    private fun kick(user: User) {
        val room = room ?: return

        val dispose = apiClient.chats.kickUserFromChatRoom(room.id, user.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                Consumer<EmptyResponse> {
                    // On success the kicked user is dropped locally by list subtraction, which
                    // removes the first element equal to user, without fetching the room again.
                    adapter.items = adapter.items - user
                },
                Consumer<Throwable> { showErrorDialog(it) })

        addDisposable(dispose)
    }
    
    private fun onItemClick(user: User) {
        // Select mode needs the host to be a ChatMemberActivity, since this cast throws for any
        // other activity.
        if (selectMode) {
            (activity as ChatMemberActivity).onMemberSelected(user)
        } else {
            navigator.openProfileOfUser(user)
        }
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate, and the room travels as its JSON
         * string.
         */
        fun newInstance(room: ChatRoom, canEdit: Boolean, selectMode: Boolean): ChatMemberFragment {
            return ChatMemberFragment().apply {
                arguments = Bundle().apply {
                    putString("room", room.toJson())
                    putBoolean("can_edit", canEdit)
                    putBoolean("is_select_mode", selectMode)
                }
            }
        }
    }
}
