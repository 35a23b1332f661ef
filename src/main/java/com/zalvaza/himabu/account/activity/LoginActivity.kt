/*
 * Login screen that loads the users registered for this device's UUID in the background. It wires
 * the sign-up, login and language labels and plays a looping background video. LINE and Twitter
 * login successes both mark the user as logged in and open the main screen. Activity and
 * permission results are forwarded to the sign-up dialog fragment, which is found by the tag it
 * was shown under.
 */
package com.zalvaza.himabu.account.activity

import android.content.Intent
import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.main.MainActivity
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseLoginActivity() {
    // Written by UsersLoadedConsumer when the lookup succeeds; until then, or after a failure, the
    // login dialog receives an empty list.
    internal var users = emptyList<User>()

    private fun goToMain() {
        prefs.isLoggedIn = true
        MainActivity.start(this)
    }

    override fun onLineLoginSuccess() = goToMain()
    override fun onTwitterLoginSuccess() = goToMain()

    // Back presses do nothing on this screen because super is not called.
    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The tag must match the one SignUpDialogAction shows the dialog with, or the result is
        // not delivered.
        val fragment = supportFragmentManager.findFragmentByTag("sign_up_dialog")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The request runs on the io scheduler, and results come back on the main thread, so users
        // is only written there.
        addDisposable(apiClient.api.getUsersFromUuid(device.deviceUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UsersLoadedConsumer(this), LoginErrorConsumer))

        textSignUp.onClick(SignUpDialogAction(this))
        textLogin.onClick(LoginDialogAction(this))
        textLanguage.onClick(LanguageSettingsFunctionReference(navigator))

        // The view starts fully transparent, and a runnable is posted 200 ms later.
        videoView.apply {
            alpha = 0f
            setVideoPath("android.resource://$packageName/2131755047")
            setOnPreparedListener(VideoLoopPreparedListener(this))
            postDelayed(VideoFadeInRunnable(this), 200)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val fragment = supportFragmentManager.findFragmentByTag("sign_up_dialog")
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object
}
