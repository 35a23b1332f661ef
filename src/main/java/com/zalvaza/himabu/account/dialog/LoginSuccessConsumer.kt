package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.main.MainActivity
import io.reactivex.functions.Consumer

/**
 * 登入成功
 */
internal class LoginSuccessConsumer(private val dialog: LoginDialog) : Consumer<GetUserResponse> {
    override fun accept(t: GetUserResponse) {
        // User terms are marked as shown, and the user as logged in (the main screen opens only
        // then), before the main screen is opened with clear-top.
        dialog.viewModel.termShowed = true
        dialog.viewModel.isLoggedIn = true
        // 启动主页
        MainActivity.startMainActivityClearTop(dialog.requireContext())
    }
}
