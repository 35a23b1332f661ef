/*
 * Opens a chat room with the profile's user only when the account has a current user.
 */
package com.zalvaza.himabu.profile.fragment

class UserDialogAction(private val fragment: ProfileFragment) : () -> Unit {

    override fun invoke() {
        fragment.account.currentUser?.also {
            // presenter.user is forced non-null here, so it must already be loaded or this throws.
            fragment.chat.openChatRoom(fragment.requireContext(),
                    fragment.navigator, fragment.presenter.user!!)
        }
    }

}
