package com.zalvaza.himabu.profile.fragment

class UpdateIconReference(private val fragment: ProfileFragment)
    : Function1<Int, Unit> {

    /**
     * No clamping here; the raw offset reaches updateProfileIconAndTitle.
     */
    override fun invoke(verticalOffset: Int) {
        fragment.updateProfileIconAndTitle(verticalOffset)
    }

}
