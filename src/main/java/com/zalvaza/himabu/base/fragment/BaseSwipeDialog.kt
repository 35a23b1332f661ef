/*
 * Full-screen dialog that pages through adapter items with a zooming ViewPager and previous/next
 * buttons. The items are read and replaced through createAdapter() on each access. When ads are on
 * and the activity provides native ads, restoreSelection mixes the ads in after the items and
 * moves back to the item that was showing before.
 */
package com.zalvaza.himabu.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ads.NativeAdProvider
import com.zalvaza.himabu.common.custom.ZoomPageTransformer
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.dialog_pager.*

abstract class BaseSwipeDialog : BaseFragment() {
    protected abstract fun createAdapter(): ItemAdapter
    protected fun restoreSelection() {
        val provider = requireActivity() as? NativeAdProvider
        // Nothing changes unless ads are on and the hosting activity implements NativeAdProvider.
        if (adsManager.showAds && provider != null) {
            // Re-insert the native ads and keep showing the same item
            val previousData = currentItemData
            val newData = createAdapter().items.interleave(provider.getNativeAds())
            createAdapter().items = newData
            if (previousData != null) {
                // If the previous item is missing, indexOf gives -1, which setCurrentItem ignores.
                setCurrentItem(newData.indexOf(previousData))
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_pager, container)
    }
    override fun onStart() {
        super.onStart()
        // Set in onStart, after the dialog window exists, so the dialog fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        viewPager.setPageTransformer(ZoomPageTransformer(viewPager))
        viewPager.offscreenPageLimit = 3
    
        viewPager.adapter = createAdapter()
    
        buttonPrev.onClick { showPrevious() }
        buttonNext.onClick { showNext() }
    }
    // Null when the current page index is past the end of the items.
    private val currentItemData: Any?
        get() {
            val data = createAdapter().items
            return data.getOrNull(viewPager.currentItem)
        }
    internal fun showNext() {
        setCurrentItem(viewPager.currentItem + 1, true)
    }
    internal fun showPrevious() {
        setCurrentItem(viewPager.currentItem - 1, true)
    }
    /**
     * Places the ad with the same index after each item.
     */
    private fun List<Any>.interleave(ads: List<Any>): List<Any> {
        // Ads beyond the item count are dropped; e.g. items [A, B, C] with ads [X] give [A, X, B,
        // C].
        val result = mutableListOf<Any>()
        forEachIndexed { index, item ->
            result.add(item)
            ads.getOrNull(index)?.let { result.add(it) }
        }
        return result
    }
    protected fun removeItem(item: Any) {
        // The minus operator removes only the first equal entry; the dialog closes when nothing is
        // left.
        val data = createAdapter().items - item
        if (data.isEmpty()) {
            dismiss()
        } else {
            createAdapter().items = data
        }
    }
    protected fun setCurrentItem(index: Int, smoothScroll: Boolean = false) {
        // Out-of-range indexes are ignored, so showNext on the last page and showPrevious on the
        // first do nothing.
        if (0 <= index && index < createAdapter().itemCount) {
            viewPager.setCurrentItem(index, smoothScroll)
        }
    }
}
