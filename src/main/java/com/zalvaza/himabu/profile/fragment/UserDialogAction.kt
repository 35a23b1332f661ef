package com.zalvaza.himabu.profile.fragment

class UserDialogAction(private val fragment: ProfileFragment) : () -> Unit {

    override fun invoke() {
        // Does nothing without a session; presenter.user!! throws if the user is unset.
        fragment.session.value?.also {
            fragment.relationStatus.openChatRoom(fragment.requireContext(),
                    fragment.imageService, fragment.presenter.user!!)
        }
    }

}
