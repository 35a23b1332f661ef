/*
 * App bar drag callback that always refuses, so the app bar cannot be dragged directly.
 */
package com.zalvaza.himabu.group.fragment

import com.google.android.material.appbar.AppBarLayout

class NonDraggableAppBarBehavior : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout) = false
}
