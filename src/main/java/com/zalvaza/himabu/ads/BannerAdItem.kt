/*
 * Recycler item holder that shows a native ad taken from the shared NativeAdLoader, plus a
 * remove-ads button when showRemoveButton is true. Each bind hides the ad frame, fills it only if
 * pickAdView returns a view, then asks the loader to fetch more, so ads fetched now serve later
 * binds. Recycling empties the frame.
 */
package com.zalvaza.himabu.ads

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.extension.requireVip
import com.zalvaza.himabu.vip.VipActivity
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.ScalableImageTextView

class BannerAdItem(private val nativeAdLoader: NativeAdLoader,
                   private val showRemoveButton: Boolean): ItemHolder<BannerAdItem.BannerItem>(R.layout.item_banner) {
    class BannerItem

    override fun onViewCreated() {
        // The click runs requireVip with a block that opens VipActivity.
        containerView.findViewById<ScalableImageTextView>(ViewIds.removeAdButton).onClick {
            requireVip {
                context.startActivity(Intent(context, VipActivity::class.java))
            }
        }
    }

    override fun onViewRecycled() {
        containerView.findViewById<FrameLayout>(ViewIds.adsLayout).removeAllViews()
    }

    override fun isItemOf(item: Any?) = item is BannerItem

    override fun bindItem(item: BannerItem) {
        // Hidden first, so a bind that gets no ad leaves the frame collapsed even when the holder
        // is reused.
        val adsLayout = containerView.findViewById<FrameLayout>(ViewIds.adsLayout).apply {
            visibility = View.GONE
        }

        nativeAdLoader.pickAdView()?.let {
            // Clears any earlier ad; pickAdView has already detached the view from its old parent,
            // which addView requires.
            adsLayout.removeAllViews()
            adsLayout.addView(it)
            adsLayout.visibility = View.VISIBLE
        }

        containerView.findViewById<ScalableImageTextView>(ViewIds.removeAdButton).visibility = if (showRemoveButton) View.VISIBLE else View.GONE

        // Loading after picking means this bind uses an ad fetched earlier.
        nativeAdLoader.loadAds(context)
    }
}
