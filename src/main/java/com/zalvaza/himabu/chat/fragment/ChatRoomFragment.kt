/*
 * Shows the signed-in user's chat rooms in a paged vertical list, with a horizontal strip of hima
 * users above it and optional ads. loadPage drives both parts. Page 0 also refetches the hima
 * users, and each page of rooms comes from the API using the stored last key. The strip is rebuilt
 * whenever himaUsers is assigned, with the status button first and a see-more item at the end.
 * Several helper objects receive this fragment, and its internal members expose state and actions
 * to them. EventBus registration spans onCreate to onDestroy, so both events arrive only while the
 * fragment exists.
 */
package com.zalvaza.himabu.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.GetHimaUsersResponse
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.chat.activity.ChatMemberActivity
import com.zalvaza.himabu.chat.actions.ChatRoomAdapter
import com.zalvaza.himabu.listitems.CooldownAction
import com.zalvaza.himabu.listitems.SeeMoreUser
import com.zalvaza.himabu.himachat.HimaUsersDialog
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.util.FeatureFlags
import com.zalvaza.himabu.values.ImageConfig
import com.zalvaza.himabu.values.UserLoginInfo
import app.util.paging.HeaderFooterList
import jp.bralevio.android.utils.view.statusBarHeight
import jp.bralevio.android.utils.view.ItemAdapter

import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.properties.Delegates
import app.device.TimeUtil
import com.zalvaza.himabu.util.SoundPlayer

class ChatRoomFragment : BaseListFragment() {

    /**
     * Created at construction with the user known at that moment; a UserLoginInfo event later
     * pushes the new current user into it.
     */
    internal val adapter = ChatRoomAdapter(
        account.currentUser,
        { openRoomScreen(it) },
        { removeRoom(it) },
        { showDeleteDialog(it) }
    )

    /**
     * Each assignment, including the one in storeHimaUsers, rebuilds the horizontal items through
     * updateHimaItems.
     */
    private var himaUsers: List<UserWrapper> by Delegates.observable(emptyList<UserWrapper>()) { _, _, _ ->
        updateHimaItems()
    }

    private val horizontalAdapter = ItemAdapter(
        HimaStatusFactory(this),
        HimaUserFactory(this),
        ShowMoreFactory(this)
    )
    
    /**
     * The factory serves as the lazy initializer, so the status item is created once and reused on
     * every rebuild of the strip.
     */
    private val himaStatusItem: CooldownAction.CooldownItem by lazy(HimaButtonFactory(this))
    
    override val emptyIconRes: Int = R.drawable.img_empty_chat_room
    
    /**
     * The time of the last successful room list load, in seconds.
     */
    internal var lastSyncTime = 0L

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    override val emptyTitle: String
        get() = getString(R.string.chat_room_empty_title)
    
    override val emptyMessage: String
        get() = getString(R.string.chat_room_empty_description)
    
    /**
     * With no signed-in user the list is cleared and the load is reported complete without a
     * request. Otherwise the rooms request runs on the io scheduler, results arrive on the main
     * thread, and RefreshRunnable runs after either success or failure.
     */
    override fun loadPage(start: Int) {
        if (start == 0) {
            loadHimaUsers(false)
        }
        if (account.currentUser == null) {
            adapter.clearItems()
            adapter.notifyDataSetChanged()
            onComplete()
        } else {
            val lastKey = getLastKey()
            addDisposable(
                apiClient.chats.getAllChatRooms(lastKey)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally(RefreshRunnable(this))
                    .subscribe(
                        ChatRoomsLoadConsumer(this, start),
                        LoadErrorConsumer(this))
            )
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        EventBus.getDefault().register(this)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        
        // The base onCreateView is still called, but its returned view is discarded in favour of
        // this layout.
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
        EventBus.getDefault().unregister(this)
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        
        (activity as? MainActivity)?.updateActionBar()
        // Ads are checked again every time the fragment becomes visible, not only when its view is
        // created.
        if (!hidden) {
            loadAdIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.updateActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Top padding equal to the status bar height keeps the content from drawing underneath it.
        view.setPadding(0, requireContext().statusBarHeight, 0, 0)

        requireView().findViewById<TextView>(R.id.textHorizontalItemsHeader).setText(R.string.chat_hima_title)

        requireView().findViewById<RecyclerView>(R.id.recyclerHorizontalItems).let {
            it.adapter = horizontalAdapter
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            it.setHasFixedSize(true)
            
            loadAdIfNeeded()
            
            // The tooltip runnable is posted on the horizontal list and runs about 300 ms later.
            it.postDelayed(FirstItemTooltipRunnable(it, this), 300)
        }
    }
    
    private fun loadAdIfNeeded() {
        if (adsManager.showAds) {
            val adContainer = requireView().findViewById<FrameLayout>(R.id.adContainer)
            // Nothing happens while the container already holds a view. Otherwise a fresh branding
            // ad is loaded when the manager asks for a refresh; if not, in-list ads are turned on,
            // but only when the room list has data.
            if (adContainer.childCount <= 0) {
                if (adsManager.shouldRefreshAds()) {
                    adsManager.loadBrandingAd(ChatAdListener(this))
                } else if (!isAdapterEmpty()) {
                    updateAds(true)
                }
            }
        }
    }
    
    internal fun onShowMoreClick() {
        getTimer().runThrottled(OpenHimaUserAction(this))
    }
    
    fun onEventMainThread(event: ImageConfig) {
        refresh(false) // reload all data
    }

    fun onEventMainThread(event: UserLoginInfo) {
        adapter.setCurrentUser(account.currentUser)
    }
    
    /**
     * Keeps group rooms and one-to-one rooms that have a friend, in their original order. For
     * example, [group, direct with friend null, direct with friend set] yields the first and third
     * rooms.
     */
    internal fun filterRooms(rooms: List<ChatRoom>): List<ChatRoom> {
        val filteredRooms = ArrayList<ChatRoom>()
        for (room in rooms) {
            if (room.isGroup || room.friend != null) {
                filteredRooms.add(room)
            }
        }
        return filteredRooms
    }
    
    private fun isAdapterEmpty(): Boolean {
        return adapter.getDataCount() == 0
    }
    
    /**
     * Layout: the status item as header, the users as body, and a see-more footer only when there
     * is more than one user. One user gives [status, user]; two give [status, user, user, see
     * more].
     */
    internal fun updateHimaItems() {
        horizontalAdapter.items = HeaderFooterList(
                listOf(himaStatusItem),
                himaUsers,
                if (himaUsers.size > 1) listOf(SeeMoreUser.SeeMoreItem()) else emptyList())
        
    }
    
    internal fun applyAppBarScrollFlags(scrollable: Boolean) {
        val collapsingToolbarLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
        val params = collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
        // 0 clears every scroll flag, so the collapsing toolbar stays in place instead of
        // scrolling off.
        params.scrollFlags = if (scrollable) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
    }
    
    internal fun loadHimaUsers(instantly: Boolean) {
        val user = account.currentUser
        if (user != null) {
            // Instant mode skips the network: the current user goes to the front and any entry
            // with the same id is removed. For example, [A, me, B] becomes [me, A, B].
            if (instantly) {
                val pair = listOf(UserWrapper(user = user))
                
                val users = ArrayList<UserWrapper>()
                for (wrapper in himaUsers) {
                    if (wrapper.user?.id != user.id) {
                        users.add(wrapper)
                    }
                }
                storeHimaUsers(pair + users)
            } else {
                // Requests hima users with null and 10 as arguments, then keeps only the wrappers
                // that have a user before storing them.
                val subscribe = apiClient.api.getHimaUsers(null, 10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        Consumer<GetHimaUsersResponse> { response -> storeHimaUsers(response.himaUsers.filter { it.user != null }) },
                        DiscardErrorConsumer)
                
                addDisposable(subscribe)
            }
        } else {
            // Signed out, the strip is emptied and shows only the status item.
            storeHimaUsers(emptyList())
        }
    }
    
    internal fun storeHimaUsers(creators: List<UserWrapper>) {
        this.himaUsers = creators
    }
    
    private fun updateAds(forceRefresh: Boolean) {
        if (forceRefresh) {
            // A forced refresh first clears any branding ad view, and then the list is reloaded
            // with the new ads setting.
            requireView().findViewById<FrameLayout>(R.id.adContainer)!!.removeAllViews()
        }
        adapter.isAdsEnabled = forceRefresh
        refresh(false)
    }
    
    internal fun showDeleteDialog(room: ChatRoom) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.chat_room_delete_alert)
        builder.setNegativeButton(R.string.common_cancel, null)
        // Cancel only closes the dialog; deletion is left to the positive button's listener.
        builder.setPositiveButton(R.string.common_delete, DeleteRoomClickListener(this, room))
        builder.show()
    }
    
    internal fun openRoomScreen(room: ChatRoom) {
        // Group rooms open the member list with editing and select mode both off. A one-to-one
        // room opens the friend's profile. A non-group room without a friend does nothing.
        if (room.isGroup) {
            ChatMemberActivity.start(requireContext(), room, false, false)
        } else if (room.friend != null) {
            navigator.openProfile(room.friend!!.id)
        }
    }
    
    internal fun removeRoom(room: ChatRoom) {
        removeRoomByIdAsync(room.id)
    }
    
    private fun removeRoomByIdAsync(roomId: Long) {
        // This action and the one in removeRoomById run only through the Chat feature check, never
        // directly.
        runWithChatFeature(OpenChatAction(this, roomId))
    }
    
    internal fun removeRoomById(roomId: Long) {
        runWithChatFeature(RoomFetchAction(this, roomId))
    }
    
    internal fun onHimaUserClick(pair: UserWrapper) {
        val index = himaUsers.indexOf(pair)
        // indexOf matches by equality, so a wrapper that is no longer in himaUsers opens no
        // dialog.
        if (index != -1) {
            val himaUsersDialog = HimaUsersDialog.create(himaUsers, index)
            himaUsersDialog.show(childFragmentManager, "hima users")
        }
    }
    
    private fun runWithChatFeature(action: () -> Unit) {
        featureMaintenanceManager.checkFeature(requireContext(), FeatureFlags.Feature.Chat, action)
    }
    
    internal fun onHimaStatusClick(action: CooldownAction) {
        analytics.trackEvent("himanow_button_clicked")
        
        action.showProgress()
        
        // The progress shown above is ended by CooldownEndAction, which doFinally runs after both
        // success and error; errors go to SilentErrorConsumer.
        val disposable = apiClient.api.turnOnHima()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(CooldownEndAction(action))
            .subscribe(
                HimaSuccessConsumer(this, action),
                SilentErrorConsumer
            )

        addDisposable(disposable)
    }
    
    /**
     * In-list ads are off while a branding ad is shown above the list.
     */
    internal fun setAdsEnabled(enabled: Boolean) {
        adapter.isAdsEnabled = enabled
    }

    internal fun onBrandingAdClosed() {
        // Stored as wall-clock milliseconds, unlike lastSyncTime, which holds seconds.
        prefs.lastBrandingAdCloseTime = TimeUtil.nowMillis()
    }

    internal fun playHimaSound() = effectSoundsManager.play(SoundPlayer.SoundEffect.Hima)

    /**
     * These accessors expose the base class's API client and last key beyond its own scope.
     */
    internal val client get() = apiClient

    internal fun currentLastKey() = getLastKey()

    internal fun updateLastKey(key: Long?) = setLastKey(key)

    companion object
}
