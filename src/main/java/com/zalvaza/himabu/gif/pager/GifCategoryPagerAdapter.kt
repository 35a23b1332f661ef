/*
 * ViewPager adapter with one page per GIF category. Each page is a RecyclerView laid out as a
 * two-column vertical staggered grid. The grid is fed the category's GIFs through an ItemAdapter
 * whose holders come from GifViewHolderFactory. The page view itself is the key object, so
 * destroyItem removes it and isViewFromObject compares by identity.
 */
package com.zalvaza.himabu.gif.pager

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.zalvaza.himabu.model.realm.GifImage
import com.zalvaza.himabu.model.realm.GifImageCategory
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.screenSize
import jp.bralevio.android.utils.view.ItemAdapter

/**
 * GIFカテゴリごとのページを表示するアダプタ
 */
class GifCategoryPagerAdapter(private val categories: List<GifImageCategory>, internal val onGifClick: (GifImage) -> Unit): PagerAdapter() {

    companion object {
        /**
         * A category with this id gets its page tagged "recent_gif" in instantiateItem.
         */
        private const val RECENT_CATEGORY_ID = -666L
    }

    override fun getCount() = categories.size

    /**
     * カテゴリのGIFを2列で並べるRecyclerViewを生成してページに追加する
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val category = categories[position]
        // Column width in pixels is the screen width minus 3dp, halved with integer division; on a
        // 1080px screen at density 3 this gives (1080 - 9) / 2 = 535.
        val screenHalf = (context.screenSize.x - context.dpToPx(3f)) / 2
        val view = RecyclerView(context).apply {
            setHasFixedSize(true)
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = ItemAdapter(GifViewHolderFactory(this@GifCategoryPagerAdapter, screenHalf, category)).apply {
                items = category.gifs
            }
        }
        if (category.id == RECENT_CATEGORY_ID) {
            view.tag = "recent_gif"
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getPageWidth(position: Int) = 1f
}
