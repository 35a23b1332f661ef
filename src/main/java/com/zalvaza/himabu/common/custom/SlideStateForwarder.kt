package com.zalvaza.himabu.common.custom

import com.d.lib.slidelayout.SlideLayout

class SlideStateForwarder(private val instance: SlideStateController): SlideLayout.b_2 {

    /**
     * Forwards to the controller's single manager and always returns false.
     */
    override fun a(layout: SlideLayout): Boolean {
        SlideStateController.getSlideManager(instance).a(layout)
        return false
    }

    override fun a(
        layout: SlideLayout,
        active: Boolean
    ) {
        SlideStateController.getSlideManager(instance).a(layout, active)
    }
}
