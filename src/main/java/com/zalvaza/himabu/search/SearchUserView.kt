/*
 * Contract the search user screen implements: loading state, errors, and showing a list of users.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.model.realm.User

interface SearchUserView: ErrorDialogHost {
    fun showLoading()
    fun showError(throwable: Throwable)
    fun hideLoading()
    fun showUsers(users: List<User>)
}
