/*
 * Drives the footprint list: it loads pages from the API, keeps the loaded footprints and the
 * paging cursor, picks the banner above them and handles row and banner actions. Each Rx chain
 * built here is handed to the view's addDisposable. Results come back through helper classes such
 * as FootprintPageConsumer, FootprintDeleteConsumer and RefreshConsumer, which all receive this
 * presenter. renderItems sends the freshly computed banners together with the whole footprints
 * list to the view.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.listitems.ActionHeader.ActionItem
import com.zalvaza.himabu.userlist2.ActionButtonHolder
import com.zalvaza.himabu.model.Footprint
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.profile.UserFollowManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FootprintPresenter(
    internal val view: FootprintView,
    private val isSelf: Boolean,
    private val navigator: Navigator,
    private val prefs: AppPreferences,
    internal val account: SessionManager,
    private val profile: UserFollowManager,
    internal val api: HimabuApi
) : FootprintPresenterContract {

    /**
     * Paging cursor passed to getFootPrints. It is null for the first page and is reset to null
     * whenever page 0 is loaded.
     */
    internal var lastId: Long? = null

    /**
     * The footprints handed to the view on each render, set to empty when no user is signed in.
     */
    internal var footprints: List<Footprint> = emptyList()

    /**
     * The empty-state description differs between the user's own list and another list.
     */
    val emptyText: Int
        get() = if (isSelf) R.string.footprint_my_empty_description else R.string.footprint_empty_description

    private fun getBanners(): List<ActionItem> {
        // No banner when no user is signed in.
        val currentUser = account.currentUser ?: return emptyList()
        // Only the user's own list gets a banner. Non-VIP users see the VIP promotion, and VIP
        // users see the privacy banner until onPrivacyBannerClicked clears the pref.
        val banner: ActionItem? = if (isSelf && !currentUser.vip) {
            vipBanner
        } else if (isSelf && currentUser.vip && prefs.shouldShowFootprintSettingBanner) {
            privacySettingBanner
        } else {
            null
        }
        return listOfNotNull(banner)
    }

    /**
     * On the own list every row offers removal. Otherwise the state comes from the row's user, and
     * a footprint without a user throws.
     */
    fun getActionButtonType(footprint: Footprint): ActionButtonHolder.FollowState = if (isSelf) {
        ActionButtonHolder.FollowState.RemoveFootprint
    } else {
        ActionButtonHolder.FollowState.fromUser(footprint.user!!)
    }

    /**
     * Matches getActionButtonType: removal on the own list, otherwise openUserProfile for the
     * row's user.
     */
    fun onActionClicked(item: Footprint) {
        if (isSelf) {
            removeFootprint(item)
        } else {
            openUserProfile(item.user!!)
        }
    }

    /**
     * The flag is cleared and the list re-rendered before navigating, so the banner is already
     * gone when the user comes back.
     */
    internal fun onPrivacyBannerClicked() {
        prefs.shouldShowFootprintSettingBanner = false
        renderItems()
        navigator.openPrivacySetting()
    }

    /**
     * Throws if the footprint has no user, as bindItem and getActionButtonType also assume.
     */
    fun onItemClicked(item: Footprint) {
        navigator.openProfileOfUser(item.user!!)
    }

    /**
     * Needs a signed-in user. A non-VIP user only sees the VIP dialog, and nothing is deleted.
     */
    private fun removeFootprint(item: Footprint) {
        val currentUser = account.currentUser!!
        if (currentUser.vip) {
            // Only answers that pass BooleanIdentityFilter reach the delete request, and delete
            // errors go to IgnoreDeleteError.
            val disposable = view.confirmRemove()
                .filter(BooleanIdentityFilter)
                // the dialog shows on the main thread; only the delete request runs on io
                .observeOn(Schedulers.io())
                .flatMap(DeleteFootprintMapper(this, currentUser, item))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FootprintDeleteConsumer(this, item), IgnoreDeleteError)
            view.addDisposable(disposable)
        } else {
            view.showVipDialog()
        }
    }

    /**
     * Calls follow for the user through UserFollowManager with the view's context, and
     * NoOpErrorConsumer drops any error.
     */
    private fun openUserProfile(user: User) {
        val disposable = profile
            .follow(view.requireContext(), user)
            .subscribe(RefreshConsumer(this), NoOpErrorConsumer)
        view.addDisposable(disposable)
    }

    fun loadFootprints(page: Int) {
        val currentUser = account.currentUser
        // isInitial is also passed on to FootprintPageConsumer along with the loaded page.
        val isInitial = page == 0
        if (isInitial) {
            lastId = null
        }
        // When signed out, no request is made: the list renders empty with no banner, because
        // getBanners needs a user, and loading ends at once.
        if (currentUser == null) {
            footprints = emptyList()
            renderItems()
            view.onComplete()
        } else {
            // Requests 50 footprints after lastId and adds "visiting" only for the own list. The
            // request and mapping run on io and the consumer runs on the main thread.
            // FinishLoadingAction runs after success, after an error or on disposal.
            val disposable = api
                .getFootPrints(lastId, 50, if (isSelf) "visiting" else null)
                .subscribeOn(Schedulers.io())
                .map(FootprintListMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(FinishLoadingAction(this))
                .subscribe(FootprintPageConsumer(this, isInitial), IgnoreLoadError)
            view.addDisposable(disposable)
        }
    }

    /**
     * Banners are recomputed from the current user and prefs each time, so a change in VIP status
     * or in the banner flag shows on the next render.
     */
    internal fun renderItems() {
        view.showItems(getBanners(), footprints)
    }

    /**
     * Built once when the presenter is constructed, and its button goes through GoVipRef with the
     * navigator.
     */
    private val vipBanner = ActionItem(
        R.drawable.ic_footprint,
        R.color.ic_blue,
        R.string.footprint_vip_promote_banner_title,
        R.string.footprint_vip_promote_banner_description,
        R.string.vip_become_vip_short,
        GoVipRef(navigator)
    )

    /**
     * Built once when the presenter is constructed, and PrivacySettingsRef receives this presenter
     * for the button.
     */
    private val privacySettingBanner = ActionItem(
        R.drawable.ic_footprint,
        R.color.ic_blue,
        R.string.footprint_privacy_setting_banner_title,
        R.string.footprint_privacy_setting_banner_description,
        R.string.footprint_privacy_setting_banner_button,
        PrivacySettingsRef(this)
    )
}
