/*
 * On a fetched user, marks the view model as logged in, then starts MainActivity with clear-top.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.main.MainActivity

internal class LoginSuccessConsumer2(private val dialog: LoginDialog) : io.reactivex.functions.Consumer<GetUserResponse> {
    override fun accept(getUserResponse: GetUserResponse) {
        // Set before the launch so the flag already holds when the next screen starts.
        dialog.viewModel.isLoggedIn = true
        MainActivity.Launcher.startMainActivityClearTop(dialog.requireContext())
    }

}
