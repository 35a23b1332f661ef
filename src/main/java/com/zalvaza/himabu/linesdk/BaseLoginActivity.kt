/*
 * Drives LINE and Twitter sign-in for activities that extend it, either logging in or connecting
 * an account. LINE runs through the LINE SDK login screen: the request code chosen when it opens
 * decides, in onActivityResult, which users API call gets the token and which open hook runs.
 * Twitter goes straight to a users API call that uses the shared TwitterAuthClient. That client
 * also needs onActivityResult to pass results to it. Every flow shows a progress message and
 * dismisses it when the call ends, on success or error.
 */
package com.zalvaza.himabu.linesdk

import android.content.Intent
import android.util.Log
import com.linecorp.linesdk.LineAccessToken
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.navigation.ActivityRequest
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.twitter.sdk.android.core.TwitterAuthException
import app.device.LogSettings
import app.util.ignoreResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseLoginActivity : BaseActivity() {
    /**
     * Created once and kept, so the client that starts a Twitter flow is the same one
     * onActivityResult passes results to.
     */
    private val twitterAuthClient by lazy { TwitterAuthClient() }

    /**
     * Open hooks run on the main thread after the matching call succeeds; they do nothing unless a
     * subclass overrides them.
     */
    open fun onLineConnectSuccess() {}

    open fun onLineLoginSuccess() {}

    open fun onTwitterConnectSuccess() {}

    open fun onTwitterLoginSuccess() {}

    fun connectLine() {
        startLineLogin(ActivityRequest.LINE_CONNECT.requestCode)
    }

    fun connectTwitter() {
        progressDialogManager.showMessage(R.string.common_connecting)
        val observable = apiClient.users.connectTwitter(this, twitterAuthClient)
        // doFinally dismisses the progress message after success or error alike.
        val disposable: Disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { progressDialogManager.dismiss() }
                .subscribe({
                    onTwitterConnectSuccess()
                }, {
                    // Errors of type TwitterAuthException end the flow with no dialog; all other
                    // errors are shown.
                    if (!(it is TwitterAuthException)) {
                        showErrorDialog(it)
                    }

                })
        // The subscription is left running and never disposed by this activity.
        disposable.ignoreResult("don't dispose, because onTwitterConnect might not be called")
    }

    fun loginWithLine() {
        startLineLogin(ActivityRequest.LINE_LOGIN.requestCode)
    }

    fun loginWithTwitter() {
        progressDialogManager.showMessage(R.string.common_connecting)
        val observable = apiClient.users.loginWithTwitter(this, twitterAuthClient)
        // subscribeOn still runs the call on the io scheduler wherever it sits, and observeOn
        // delivers the result on the main thread, as in connectTwitter.
        val disposable: Disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { progressDialogManager.dismiss() }
                .subscribe({
                    onTwitterLoginSuccess()
                }, {
                    if (!(it is TwitterAuthException)) {
                        showErrorDialog(it)
                    }

                })
        disposable.ignoreResult("don't dispose, because onTwitterLogin might not be called")
    }

    /**
     * The request code is the only thing that marks the later result as a login or a connect.
     */
    private fun startLineLogin(requestCode: Int) {
        try {
            val lineChannelId: String = config.lineChannelId
            val param: LineAuthenticationParams = LineAuthenticationParams.Builder()
                    .scopes(listOf(Scope.PROFILE))
                    .build()
            val loginIntent: Intent = LineLoginApi.getLoginIntent(this, lineChannelId, param)
            // The result comes back through onActivityResult below.
            startActivityForResult(loginIntent, requestCode)
        } catch (e: Exception) {
            // LINE ログイン画面を開けない場合は何もしない
        }

    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both are called for every request code, before the LINE codes are checked.
        snsShare.onActivityResult(this, requestCode, resultCode)
        twitterAuthClient.onActivityResult(requestCode, resultCode, data)
        // The double negation means: go on only when the code is LINE_CONNECT or LINE_LOGIN.
        if (!(requestCode != ActivityRequest.LINE_CONNECT.requestCode && requestCode != ActivityRequest.LINE_LOGIN.requestCode)) {
            val result: LineLoginResult = LineLoginApi.getLoginResultFromIntent(data)
            when (result.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    val credential: LineCredential? = result.lineCredential
                    val token: LineAccessToken? = credential?.accessToken
                    val userToken: String? = token?.tokenString
                    // When the credential, token or token string is null, no call is made and
                    // nothing is shown.
                    if (userToken != null) {
                        // LINE_LOGIN logs in with the token; LINE_CONNECT links the account.
                        val request = if (requestCode == ActivityRequest.LINE_LOGIN.requestCode) apiClient.users.loginWithLine(userToken) else apiClient.users.connectLine(userToken)

                        progressDialogManager.showMessage(R.string.common_connecting)
                        // This subscription is not stored or disposed either.
                        request
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally { this@BaseLoginActivity.progressDialogManager.dismiss() }
                                .subscribe({
                                    if (requestCode == ActivityRequest.LINE_LOGIN.requestCode) onLineLoginSuccess() else onLineConnectSuccess()
                                }, {
                                    this@BaseLoginActivity.showErrorDialog(it)
                                })
                    }

                }
                else -> {
                    // Every response other than SUCCESS is only logged, and only when the log
                    // level is 1 or more.
                    if (LogSettings.level >= 1) {
                        val str: String = LogSettings.tag + '.' + javaClass.simpleName
                        val thread: Thread = Thread.currentThread()
                        Log.e(str, thread.name + " Line login FAILED")
                    }
                }
            }
        }
    }

}
