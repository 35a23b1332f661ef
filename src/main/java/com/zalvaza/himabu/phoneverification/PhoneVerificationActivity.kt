/*
 * Screen where the user picks a country code and enters a phone number. The Next menu item submits
 * the number through SubmitNumberAction, which on success opens PhoneVerificationSmsActivity for a
 * result. When that screen returns RESULT_OK, this screen finishes as well. Links in the
 * description text open either the terms or the privacy policy.
 */
package com.zalvaza.himabu.phoneverification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.hbb20.CountryCodePicker
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.extension.UrlClickListener
import com.zalvaza.himabu.extension.stripUnderline
import com.zalvaza.himabu.navigation.ActivityRequest
import app.ui.shape.SelectorDrawable
import jp.bralevio.android.utils.view.onThrottledItemClick

class PhoneVerificationActivity : BaseActivity(), UrlClickListener {
  override fun onUrlClick(link: String) {
    // Any link other than "term" opens the privacy policy.
    if (link == "term") navigator.openTerms() else navigator.openPrivacyPolicy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only the SMS screen's request code is handled here. RESULT_OK closes this screen; any other
    // result leaves it open for another try.
    if (requestCode == ActivityRequest.DEFAULT.requestCode) {
      if (resultCode == Activity.RESULT_OK) {
        finish()
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_phone_verification)
    setTitle(R.string.verification_number_confirm)

    val countryCodePicker = findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
    countryCodePicker.background = SelectorDrawable(resources, R.color.button_bg_blue)

    val descriptionTextView = findViewById<TextView>(ViewIds.description_textview)
    descriptionTextView.stripUnderline(this)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    val nextMenuItem = menu.add(getString(R.string.common_next))
    nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    nextMenuItem.onThrottledItemClick(SubmitNumberAction(this))

    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Exposes userInteractor so that SubmitNumberAction can call updateMobileNumber on it.
   */
  val apiService get() = userInteractor
}
