package com.zalvaza.himabu.post.create

import jp.bralevio.android.utils.view.DimensionUtils

internal class GridItemsProvider(private val fragment: ShowSelectedImagesFragment) : Function0<List<GridSpacingDecoration>> {
  override fun invoke(): List<GridSpacingDecoration> {
    // 2dp is converted to pixels for the current screen density.
    return listOf(GridSpacingDecoration(DimensionUtils.dpToPx(fragment, 2f),
        3))
  }
}
