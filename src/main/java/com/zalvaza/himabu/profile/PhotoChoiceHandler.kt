/*
 * Handles the index picked from the photo choices on the user's own profile: index 0 shows the
 * current profile icon and any other index opens the photo picker.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.model.realm.User

internal class PhotoChoiceHandler(private val presenter: ProfilePresenter, private val user: User) : (Int) -> Unit {
    override fun invoke(it: Int) {
        if (it != 0) {
            presenter.view.openPhotoPicker()
        } else {
            presenter.view.showPhoto(user.profileIcon!!, false)
        }
    }
}
