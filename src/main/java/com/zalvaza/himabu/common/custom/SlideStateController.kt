package com.zalvaza.himabu.common.custom

import com.d.lib.slidelayout.SlideLayout
import com.d.lib.slidelayout.SlideManager

/**
 * Shares one SlideManager among every SlideLayout passed to attachSlide by installing a forwarder
 * as each layout's state listener.
 */
class SlideStateController {

    private val slideManager = SlideManager()

    companion object {
        fun getSlideManager(instance: SlideStateController): SlideManager {
            return instance.slideManager
        }
    }

    fun attachSlide(slide: SlideLayout) {
        slide.setOnStateChangeListener(SlideStateForwarder(this))
    }
}
