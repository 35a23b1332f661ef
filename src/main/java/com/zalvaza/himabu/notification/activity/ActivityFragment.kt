/*
 * A list of one of two activity feeds, chosen by the "is_important" argument, which also picks the
 * empty-state text and icon, the injected ActivitySource and the presenter's flags. loadPage asks
 * the presenter for a page, and the presenter answers through showActivities, which places header
 * items before activities mixed with native ads. The header count recorded there lets the ad
 * loader's callback find the first ad row. refreshOnResume is true only on its first read after
 * each onStart.
 */
package com.zalvaza.himabu.notification.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.util.paging.HeaderFooterList
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ads.NativeAdLoader
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.group.dialog.GroupJoinRequestDialog
import com.zalvaza.himabu.model.Activity
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.util.withNativeAds
import jp.bralevio.android.utils.view.GridDividerDecoration
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.lazyNone
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ActivityFragment : BaseListFragment(), ActivityView {
    override val emptyMessage: String
        get() = getString(
            if (isImportant) R.string.activity_empty_reply_description
            else R.string.activity_empty_notice_description
        )
    override val emptyIconRes: Int
        get() = if (isImportant) R.drawable.img_empty_notification_important
        else R.drawable.img_empty_notification_others
    override val emptyTitle: String
        get() = getString(R.string.activity_empty_title)
    /**
     * Reading this clears the flag: onStart sets it to true, the first read returns true and
     * resets it, and later reads return false until the next onStart.
     */
    override val refreshOnResume: Boolean
        get() = justStarted.also {
            if (it) {
                justStarted = false
            }
        }
    override val dividers: List<RecyclerView.ItemDecoration> =
        listOf(GridDividerDecoration(R.color.divider, 1f, 16f, 16f))

    private val adapter = ItemAdapter(
        ActivityItemFactory(this),
        ConstructorReference,
        StateFactory(this)
    )
    private var justStarted = false
    private var headerCount = 0
    /**
     * With no arguments, or with the key missing, the fragment shows the non-important feed.
     */
    private val isImportant by lazyNone { arguments?.getBoolean("is_important") ?: false }
    private val adLoader by lazyNone {
        // Each loaded ad redraws the row after the header items and the first activity, where the first ad sits.
        NativeAdLoader(config, prefs, adsManager) {
            // Example: with 2 header items the adapter needs at least 4 items before row 3 is
            // redrawn.
            if (adapter.items.size > headerCount + 1) adapter.notifyItemChanged(headerCount + 1)
        }
    }
    /**
     * The notification and Twitter banners are offered on the important tab only.
     */
    private val presenter by lazyNone {
        // The fragment passes itself as the view, so the presenter calls back into the show
        // methods below.
        NotificationPresenterImpl(this, navigator, isImportant, config, getUserActivitiesSource, prefs, account, apiClient)
    }
    /**
     * Koin resolves the source lazily with isImportant as its parameter, so each feed gets its own
     * source.
     */
    private val getUserActivitiesSource: ActivitySource by inject(parameters = { parametersOf(isImportant) })

    override fun showLoading() {
        // Instead of showing a spinner here, loading runs the ID card check against the host
        // activity.
        idCardCheckNavigator.checkIdCard(requireActivity())
    }

    override fun onStart() {
        super.onStart()
        justStarted = true
    }

    override fun createAdapter(): ItemAdapter = adapter

    override fun showActivities(headerItems: List<Any>, items: List<Activity>) {
        // headerCount is set before the items change so the ad callback's row index matches the
        // new list.
        headerCount = headerItems.size
        adapter.items = HeaderFooterList(
            headerItems,
            items.withNativeAds(adsManager, 1, 15),
            emptyList()
        )
    }

    override fun showGroupInvite(group: Group) {
        // The host activity must be a BaseActivity or this cast throws; the dialog's callback does
        // nothing.
        GroupJoinRequestDialog(
            activity as BaseActivity,
            apiClient.api,
            group,
            {}
        )
            .showDialog()
    }

    override fun showGroupDetails(group: Group) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.group_tag_can_not_join, group.topic))
            .setPositiveButton(R.string.common_got_it, null)
            .show()
    }

    override fun loadPage(page: Int) {
        presenter.loadActivities(page)
    }

    companion object {
        // Accessors for the extracted item callbacks of this screen.
        fun getPresenter(fragment: ActivityFragment): ActivityListMarker = fragment.presenter
        fun getBanner(fragment: ActivityFragment) = fragment.adLoader
        fun runThrottled(fragment: ActivityFragment, action: () -> Unit) = fragment.getTimer().runThrottled(action)

        fun create(isImportant: Boolean) =
            ActivityFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_important", isImportant)
                }
            }
    }
}
