package com.zalvaza.himabu.ads

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.shape.SelectorDrawable
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.onClick

/**
 * UnifiedNativeAd slider
 */
class NativeAdSwipeDialog(private val onBackgroundClick: () -> Unit, private val onPopupClick: () -> Unit) : ItemHolder<UnifiedNativeAd>(R.layout.item_admob_native_ad_swipe_dialog) {
    override fun isItemOf(item: Any?): Boolean {
        // Does item fit in this view
        return item is UnifiedNativeAd
    }

    /**
     * Maps view id to view and is created on first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null // Cache of views

    /**
     * Asset views are attached to the UnifiedNativeAdView once here, so bind only fills in values
     * and calls setNativeAd.
     */
    override fun onViewCreated() {
        // Initialize this view

        val layoutBackground = findItemView(ViewIds.layoutBackground) as FrameLayout
        layoutBackground.onClick(onBackgroundClick)

        val buttonMenu = findItemView(ViewIds.buttonMenu) as ImageView
        buttonMenu.onClick(onPopupClick)

        val buttonCallToAction = findItemView(ViewIds.buttonCallToAction) as TextView
        buttonCallToAction.background = SelectorDrawable(resources, R.color.button_bg_blue, radiusDp = 5f)

        (findItemView(ViewIds.viewAd) as UnifiedNativeAdView).iconView = findItemView(ViewIds.imageAppIcon) as ImageView?
        (findItemView(ViewIds.viewAd) as UnifiedNativeAdView).headlineView = findItemView(ViewIds.textHeadline) as TextView?
        (findItemView(ViewIds.viewAd) as UnifiedNativeAdView).mediaView = findItemView(ViewIds.viewMedia) as MediaView?
        (findItemView(ViewIds.viewAd) as UnifiedNativeAdView).bodyView = findItemView(ViewIds.textBody) as TextView?
        (findItemView(ViewIds.viewAd) as UnifiedNativeAdView).callToActionView = findItemView(ViewIds.buttonCallToAction) as TextView?
    }

    /**
     * The icon is hidden when the ad has no drawable, and setNativeAd runs last so the filled
     * views are registered.
     */
    override fun bindItem(item: UnifiedNativeAd) {
        // Initialize the view for binding

        (findItemView(ViewIds.imageAppIcon) as ImageView).run {
            val drawable = item.icon?.drawable
            visibility = if (drawable != null) View.VISIBLE else View.GONE
            setImageDrawable(drawable)
        }
        (findItemView(ViewIds.textHeadline) as TextView).run {
            text = item.headline
        }
        (findItemView(ViewIds.textBody) as TextView).run {
            text = item.body
        }
        (findItemView(ViewIds.buttonCallToAction) as TextView).run {
            text = item.callToAction
        }
        (findItemView(ViewIds.viewAd) as UnifiedNativeAdView).run {
            setNativeAd(item)
        }
    }

    /**
     * Returns null without caching while containerView is null.
     */
    fun findItemView(id: Int): View? {
        // Find a view by id, caching the result

        if (viewCache == null) viewCache = HashMap()

        // A cached null result falls through ?: and is looked up again on the next call.
        return viewCache!![id] ?: run {
            val view = containerView ?: return null
            return view.findViewById<View>(id).also {
                viewCache!![id] = it
            }
        }
    }
}
