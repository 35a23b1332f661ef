package com.zalvaza.himabu.profile.fragment

object ZeroCheckMapper : e.d.d.h_2<Int, Boolean> {
    /**
     * Example: 0 gives true; 1 or -1 give false.
     */
    override fun apply(i: Int): Boolean {
        return i == 0
    }
}
