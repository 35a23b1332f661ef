package com.zalvaza.himabu.account.dialog

import android.content.Context
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.main.MainActivity

internal class SignUpSuccessConsumer(private val dialog: SignUpDialog, private val context: Context) : io.reactivex.functions.Consumer<GetUserResponse> {
    override fun accept(t: GetUserResponse) {
        // Both flags are set before launching, so the main screen sees a logged-in user and, the
        // account being new, shows the first-run tutorial.
        dialog.router.isLoggedIn = true
        dialog.router.shouldShowTutorial = true
        MainActivity.Launcher.startMainActivityClearTop(context)
    }

}
