package com.zalvaza.himabu.profile.fragment

class SwitchContentReference(private val fragment: ProfileFragment)
    : Function1<Int, Unit> {

    /**
     * itemId is passed unchecked; selectTab must handle unknown ids itself.
     */
    override fun invoke(itemId: Int) {
        fragment.selectTab(itemId)
    }

}
