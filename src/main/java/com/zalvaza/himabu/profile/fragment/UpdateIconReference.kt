package com.zalvaza.himabu.profile.fragment

class UpdateIconReference(private val fragment: ProfileFragment)
    : Function1<Int, Unit> {

    /**
     * No clamping here; the raw offset reaches onAppBarOffsetChanged.
     */
    override fun invoke(verticalOffset: Int) {
        fragment.onAppBarOffsetChanged(verticalOffset)
    }

}
