/*
 * Handles a successful users response by saving the users on the presenter first, then passing the
 * same list to the view.
 */
package com.zalvaza.himabu.search

import com.zalvaza.himabu.api.response.GetUsersResponse
import io.reactivex.functions.Consumer

internal class SearchUsersSuccessConsumer(
    val presenter: SearchPresenter
) : Consumer<GetUsersResponse> {
    override fun accept(response: GetUsersResponse) {
        presenter.recommendedUsers = response.users
        presenter.view.showUsers(response.users)
    }
}
