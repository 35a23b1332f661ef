/*
 * Shows a paged list of footprints and leaves loading and user actions to a presenter that is
 * created on first use. loadPage, overridden from BaseListFragment, asks the presenter for a page.
 * The presenter answers through the FootprintView methods, and showItems rebuilds the adapter's
 * whole list as banner headers followed by footprints with native ads mixed in. headerCount is
 * recorded on each render so that the ad loader can find the row of the first ad. The internal
 * accessors expose inherited dependencies to the factory classes that are built with this
 * fragment.
 */
package com.zalvaza.himabu.notification.footprint

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.util.paging.HeaderFooterList
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ads.NativeAdLoader
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.model.Footprint
import com.zalvaza.himabu.util.withNativeAds
import io.reactivex.Single
import jp.bralevio.android.utils.view.AlertConfig
import jp.bralevio.android.utils.view.GridDividerDecoration
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.lazyNone

class FootprintFragment : BaseListFragment(), FootprintView {

    /**
     * Created on first access by FootprintPresenterProvider with this fragment, so the first page
     * load or emptyMessage read builds it.
     */
    internal val presenter: FootprintPresenter by lazyNone(FootprintPresenterProvider(this))

    /**
     * Created on first access by AdLoaderInitializer, which reads config, prefs and adsManager
     * through the accessors below.
     */
    internal val adLoader: NativeAdLoader by lazyNone(AdLoaderInitializer(this))

    private var hasMore: Boolean = false
    // The header items before the footprints, so the first ad's row is known.
    internal var headerCount = 0

    /**
     * A refresh on resume follows hasMore, which starts as false.
     */
    override val refreshOnResume: Boolean get() = hasMore

    override val dividers: List<RecyclerView.ItemDecoration> =
        listOf(GridDividerDecoration(R.color.divider, 1f, 16f, 16f))

    /**
     * Page 0 makes the presenter reset its paging cursor, and later pages continue from its
     * lastId.
     */
    override fun loadPage(page: Int) {
        presenter.loadFootprints(page)
    }

    /**
     * The presenter shows this when a non-VIP user tries to remove a footprint, and the first
     * button runs FootprintRefreshAction with this fragment.
     */
    override fun showVipDialog() {
        SimpleAlertDialog(
            context = requireContext(),
            title = getString(R.string.vip_alert_feature_title),
            description = getString(R.string.vip_alert_feature_description_remove_footprints),
            iconRes = R.drawable.img_alert_vip,
            firstActionButtonText = getString(R.string.vip_become_vip),
            secondActionButtonText = getString(R.string.common_not_now),
            onFirstActionButtonClick = FootprintRefreshAction(this),
            firstButtonColor = R.color.button_bg_yellow,
            firstTextColor = R.color.text_brown_on_yellow
        ).show()
    }

    /**
     * Rows are resolved by the presenter, service and adapter factories, and two of them receive
     * this fragment.
     */
    internal val adapter: ItemAdapter = ItemAdapter(
        PresenterFactory(this),
        ServiceFactory,
        AdapterFactory(this)
    )

    override fun createAdapter(): RecyclerView.Adapter<*> = adapter

    /**
     * Reads the presenter, so reading it can create the presenter, and the text differs for the
     * user's own list.
     */
    override val emptyMessage: String get() = getString(presenter.emptyText)

    /**
     * The presenter goes on to delete only when this Single emits true.
     */
    override fun confirmRemove(): Single<Boolean> {
        return AlertConfig(
            requireContext(),
            R.string.footprint_alert_remove,
            0,
            R.string.common_yes,
            R.string.common_no
        ).asSingle()
    }

    /**
     * The adapter list is replaced as a whole on each call: the headers, then the footprints with
     * native ads mixed in, then an empty footer.
     */
    override fun showItems(headerItems: List<Any>, items: List<Footprint>) {
        headerCount = headerItems.size
        adapter.items = HeaderFooterList(
                headerItems,
                items.withNativeAds(adsManager, 1, 15),
                emptyList()
            )
    }

    override val emptyIconRes: Int = R.drawable.img_empty_footprint

    override val emptyTitle: String get() = getString(R.string.footprint_empty_title)

    // Accessors for the extracted factories of this screen.
    internal val appConfig get() = config
    internal val preferences get() = prefs
    internal val ads get() = adsManager
    internal val nav get() = navigator
    internal val userAccount get() = account
    internal val userProfile get() = profile
    internal val client get() = apiClient

    internal fun openVip() = navigator.openVip()

    companion object {

        // Stores isSelf under the "is_self" argument key, so code that reads the flag back must
        // use the same key.
        fun newInstance(isSelf: Boolean): FootprintFragment {
            val instance = FootprintFragment()
            val args = Bundle()
            args.putBoolean("is_self", isSelf)
            instance.arguments = args
            return instance
        }
    }
}
