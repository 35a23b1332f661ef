/*
 * Screen where the user enters the SMS code. The code is sent through sendVerificationCode either
 * when the field reaches four characters or when Done is tapped with non-blank text. On success a
 * confirmation alert is shown; once it is answered, the screen sets RESULT_OK and finishes, which
 * in turn closes the number entry screen. The call verification button appears only when the
 * launching intent asks for it.
 */
package com.zalvaza.himabu.phoneverification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.HimabuClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledItemClick

class PhoneVerificationSmsActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_phone_verification_sms)
    setTitle(R.string.verification_number_confirm)

    // If the extra is missing it defaults to false, and the call button is left untouched.
    if (intent.getBooleanExtra(BUNDLE_KEY_ENABLE_CALL_OPTION, false)) {
      val callButton = findViewById<TextView>(ViewIds.call_button)
      callButton.visibility = View.VISIBLE
      callButton.onClick(CallConfirmDialogAction(this))
    }

    // バックボタン:画面を閉じる
    val backButton = findViewById<TextView>(ViewIds.back_button)
    backButton.onClick(FinishActivityAction(this))

    // 4桁入力したらsms verifyを走らせる
    val smsEditText = findViewById<EditText>(ViewIds.sms_edittext)
    smsEditText.textChanges().subscribe(SmsCodeLengthWatcher(this), SmsTextErrorIgnorer)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    val nextMenuItem = menu.add(getString(R.string.common_done))
    nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    nextMenuItem.onThrottledItemClick(SmsSubmitAction(this))

    return super.onCreateOptionsMenu(menu)
  }

  internal fun sendVerificationCode() {
    val smsEditText = findViewById<EditText>(ViewIds.sms_edittext)
    val smsCode = smsEditText.text.toString()

    // The request runs on io, and results return on the main thread, where the confirmation dialog
    // is shown before VerifiedResultHandler finishes the screen. Any error goes to
    // VerifyErrorHandler.
    addDisposable(
      apiService
        .submitMobileVerification(smsCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMapSingleElement(ConfirmedDialogMapper(this))
        .subscribe(VerifiedResultHandler(this), VerifyErrorHandler(this))
    )
  }

  private val apiService get() = userInteractor

  companion object {
    private const val BUNDLE_KEY_ENABLE_CALL_OPTION = "show_call_option"

    /**
     * Builds the launch intent; showCallOption decides whether the call button is shown.
     */
    fun newIntent(context: Context, showCallOption: Boolean): Intent {
      return Intent(context, PhoneVerificationSmsActivity::class.java).putExtra(BUNDLE_KEY_ENABLE_CALL_OPTION, showCallOption)
    }
  }
}
