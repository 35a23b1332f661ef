/*
 * Base RecyclerView adapter that mixes native ad rows in among data rows. Subclasses supply data
 * through getDataCount and getItemAt. updateAdPositions records ad slots in adPositions as list
 * positions, and getItemCount, getItemViewType and getItem shift positions by those slots and by
 * ViewTypeAdapter's getExtraItemCount. Ad holders take views from a lazily built NativeAdLoader,
 * which is asked to load more on each ad bind and whose callback refreshes the last ad row.
 */
package com.zalvaza.himabu.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvaza.himabu.R
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.ads.AdsManager
import com.zalvaza.himabu.ads.NativeAdLoader
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.base.DarkModeManager
import com.zalvaza.himabu.extension.requireVip
import com.zalvaza.himabu.vip.VipActivity

import jp.bralevio.android.utils.view.onClick

import kotlinx.android.synthetic.main.item_banner.*

import org.koin.standalone.KoinComponent

abstract class AdsBaseAdapter<E : Any> : ViewTypeAdapter(), KoinComponent {
    /**
     * Each dependency is resolved from Koin on first access through an injector passed to lazy.
     */
    private val config: HimabuConfig by lazy(ConfigInjector(this, "", null, org.koin.core.parameter.emptyParameterDefinition()))
    private val prefs: AppPreferences by lazy(PreferencesInjector(this, "", null, org.koin.core.parameter.emptyParameterDefinition()))
    private val adsManager: AdsManager by lazy(AdsManagerInjector(this, "", null, org.koin.core.parameter.emptyParameterDefinition()))
    private val darkTheme: DarkModeManager by lazy(DarkThemeInjector(this, "", null, org.koin.core.parameter.emptyParameterDefinition()))
    private val adLoader: NativeAdLoader by lazy {
        // The callback turns the last ad slot into an adapter position by adding the extra items,
        // and refreshes it only when that position exists.
        NativeAdLoader(config, prefs, adsManager) {
            val pos = adPositions.lastOrNull()?.plus(getExtraItemCount())
            if (pos != null && itemCount > pos) notifyItemChanged(pos)
        }
    }

    open var adSpacing = 15
    /**
     * Ad slots as list positions, each already shifted past the earlier ads. Example: with [1],
     * addAdPosition(16) stores 17.
     */
    private var adPositions: MutableList<Int> = mutableListOf()
    /**
     * Read during construction, so adsManager is resolved as soon as the adapter is built.
     */
    open var isAdsEnabled = adsManager.showAds
    open var isLoaded = false
    open var firstAdPosition = 1
    /**
     * The most recently added slot. updateAdPositions uses it as its resume point and spacing
     * reference.
     */
    protected val lastAdPosition: Int? get() = if (adPositions.size > 0) adPositions[adPositions.lastIndex] else null

    protected fun clearAdPositions() = adPositions.clear()
    protected open val headerSize = 1
    /**
     * True whenever the subclass gives a nonzero header layout in adSlotCount.
     */
    protected val hasHeader: Boolean get() = adSlotCount != 0
    // Layout of the header ad item; 0 means there is none
    protected open val adSlotCount: Int get() = 0
    abstract fun getDataCount(): Int
    abstract fun getItemAt(position: Int): E?

    private fun countAdsBefore(pos: Int): Int {
        var count = 0
        adPositions.forEach { if (pos >= it) count++ }
        return count
    }
    // Convert position with ad gaps to position without it
    private fun toItemPosition(pos: Int): Int = pos - countAdsBefore(pos)
    private fun isAdPosition(pos: Int) = adPositions.contains(pos)
    protected fun addAdPosition(pos: Int) {
        adPositions.add(pos + countAdsBefore(pos))
    }

    protected open fun getItem(position: Int): E? {
        val itemPos = toItemPosition(position - getExtraItemCount())
        return getItemAt(itemPos)
    }

    // Places the first ad at firstAdPosition, then one ad every adSpacing items
    protected open fun updateAdPositions() {
        // With ads disabled, no slots are ever recorded, and every row maps straight to a data
        // item.
        if (!isAdsEnabled) return
        if (lastAdPosition == null && getDataCount() >= firstAdPosition) {
            addAdPosition(firstAdPosition)
        }
        // If the data is shorter than firstAdPosition and no slot exists yet, nothing is placed.
        // Later calls resume from the last slot, so earlier slots are kept.
        val start = lastAdPosition
                ?: return
        for (i in start until getDataCount()) {
            // A slot is only added when getItemAt(i + 1) returns an item. Trace with spacing 15,
            // first position 1 and 40 items: slots become 1, then 17 (at i = 16), then 34 (at i =
            // 32).
            if (getItemAt(i + 1) != null) {
                val last = lastAdPosition
                if (last != null && i - last >= adSpacing) {
                    addAdPosition(i)
                }
            }
        }
    }

    // Total number of items including ads
    override fun getItemCount(): Int {
        return getDataCount() + adPositions.size + getExtraItemCount()
    }
    override fun getItemViewType(position: Int): Int {
        // A nonzero type from ViewTypeAdapter takes precedence. Zero, which equals typePost, means
        // the row is left to this class.
        val superType = super.getItemViewType(position)
        if (superType != 0) return superType
        val internalPosition = position - getExtraItemCount()
        return if (isAdPosition(internalPosition)) {
            // Only the slot at index headerSize in adPositions becomes the header ad. Example:
            // with headerSize 1 and [1, 17], row 17 is typeHeaderAd and row 1 is typeAd.
            if (hasHeader && adPositions.size > headerSize && adPositions[headerSize]==internalPosition) typeHeaderAd else typeAd
        } else typePost
    }

    /**
     * Inflates the given layout and binds nothing. It is used for the header ad row.
     */
    class PlaceholderViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<Any>(layoutId, parent) {
        override fun onBind(item: Any) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdViewHolder) {
            // If the loader has no view ready, the ad area and the remove-ad button are hidden. A
            // load is still started, so later binds can fill the row.
            adLoader.pickAdView()
                    ?.also {
                        holder.bind(it)
                    }
                    ?: run {
                        holder.adsLayout.visibility = View.GONE
                        holder.removeAdButton.visibility = View.GONE
                    }
            adLoader.loadAds(holder.itemView.context)
        }
    }

    // Ad item, optionally showing the remove-ad button
    private class AdViewHolder(parent: ViewGroup, private val showRemoveAd: Boolean) : BaseViewHolder<View>(R.layout.item_banner, parent) {
        fun clearAds() {
            // Detaches the ad view on recycle, so the same view can be attached to another holder.
            // A View may only have one parent.
            adsLayout.removeAllViews()
        }
        override fun onBind(item: View) {
            (adsLayout as? ViewGroup)?.addView(item)
            adsLayout.visibility = View.VISIBLE
            removeAdButton.visibility = if (showRemoveAd) View.VISIBLE else View.GONE
            removeAdButton.onClick { requireVip { context.startActivity(Intent(context, VipActivity::class.java)) } }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? AdViewHolder)?.clearAds()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // isLoaded is captured when the holder is created, so later changes do not reach existing
        // ad holders.
        typeAd -> AdViewHolder(parent, isLoaded)
        // adSlotCount serves as the layout resource for the header ad row.
        typeHeaderAd -> PlaceholderViewHolder(parent, adSlotCount)
        else -> super.onCreateViewHolder(parent, viewType)
    }

    companion object {
        private const val typePost = 0
        private const val typeAd = 123
        private const val typeHeaderAd = 456
    }
}
