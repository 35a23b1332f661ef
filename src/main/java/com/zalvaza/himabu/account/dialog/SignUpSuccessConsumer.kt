package com.zalvaza.himabu.account.dialog

import android.content.Context
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.main.MainActivity

internal class SignUpSuccessConsumer(private val dialog: SignUpDialog, private val context: Context) : io.reactivex.functions.Consumer<GetUserResponse> {
    override fun accept(t: GetUserResponse) {
        // Both flags are set before launching, so the main screen sees a logged-in, signed-up
        // user.
        dialog.router.isLoggedIn = true
        dialog.router.isSignedUp = true
        MainActivity.Launcher.startMainActivityClearTop(context)
    }

}
