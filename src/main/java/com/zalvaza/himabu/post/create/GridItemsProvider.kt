/*
 * Gives one spacing decoration of 2dp, converted to pixels, with the value 3, which matches the
 * spanCount in GridLayoutManagerFactory.
 */
package com.zalvaza.himabu.post.create

import jp.bralevio.android.utils.view.dpToPx

internal class GridItemsProvider(private val fragment: ShowSelectedImagesFragment) : Function0<List<GridSpacingDecoration>> {
  override fun invoke(): List<GridSpacingDecoration> {
    return listOf(GridSpacingDecoration(fragment.dpToPx(2f),
        3))
  }
}
