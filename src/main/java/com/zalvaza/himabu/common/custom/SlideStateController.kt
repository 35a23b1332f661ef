package com.zalvaza.himabu.common.custom

import com.d.lib.slidelayout.SlideLayout
import com.d.lib.slidelayout.b_2

class SlideStateController {

    /**
     * One manager per controller. Every slide given to attachSlide reports to it.
     */
    private val slideManager = b_2()

    companion object {
        fun getSlideManager(instance: SlideStateController): b_2 {
            return instance.slideManager
        }
    }

    fun attachSlide(slide: SlideLayout) {
        slide.setOnStateChangeListener(SlideStateForwarder(this))
    }
}
