package com.zalvaza.himabu.common.custom

import com.d.lib.slidelayout.SlideLayout

/**
 * Relays a slide layout's state callbacks to the controller's shared SlideManager. closeAll always
 * returns false after delegating.
 */
class SlideStateForwarder(private val instance: SlideStateController): SlideLayout.OnStateChangeListener {

    override fun closeAll(layout: SlideLayout): Boolean {
        SlideStateController.getSlideManager(instance).closeAll(layout)
        return false
    }

    override fun onStateChanged(
        layout: SlideLayout,
        active: Boolean
    ) {
        SlideStateController.getSlideManager(instance).onChange(layout, active)
    }
}
