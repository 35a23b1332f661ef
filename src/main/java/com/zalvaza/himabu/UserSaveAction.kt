/*
 * Takes a token and passes it to saver with the user. It then inserts the user into the
 * controller's dataStore and only afterwards hands the user to onSaved.
 */
package com.zalvaza.himabu

import com.zalvaza.himabu.model.realm.User

internal class UserSaveAction(
    private val user: User,
    private val controller: MainMenuController,
    private val onSaved: (User) -> Unit,
    private val saver: (User, String?) -> Unit
) : (String?) -> Unit {

    override fun invoke(accessToken: String?) {
        saver(user, accessToken)
        controller.dataStore.insert(user)
        onSaved(user)
    }
}
