/*
 * Builds a new three-column GridLayoutManager from the fragment's context on each call;
 * requireContext throws if the fragment is not attached.
 */
package com.zalvaza.himabu.post.create

import androidx.recyclerview.widget.GridLayoutManager

internal class GridLayoutManagerFactory(private val fragment: ShowSelectedImagesFragment) :
    Function0<GridLayoutManager> {
  override fun invoke(): GridLayoutManager {
    return GridLayoutManager(
        /* context */ fragment.requireContext(),
        /* spanCount */ 3,
    )
  }
}
