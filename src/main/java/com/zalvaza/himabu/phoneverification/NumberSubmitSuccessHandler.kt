/*
 * After the number is accepted, opens the SMS code screen for a result. The call option is enabled
 * only when the picker's selected country code equals the default.
 */
package com.zalvaza.himabu.phoneverification

import com.hbb20.CountryCodePicker
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.navigation.ActivityRequest
import io.reactivex.functions.Consumer

// 日本の国番号
private const val DEFAULT_COUNTRY_CODE = "81"

internal class NumberSubmitSuccessHandler(private val parent: SubmitNumberAction) : Consumer<EmptyResponse> {
  override fun accept(t: EmptyResponse) {
    with(parent.activity) {
      val ccp = findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
      // Example: with +81 picked, selectedCountryCode is "81", so the call button is shown. Any
      // other code leaves it hidden.
      val nextIntent = PhoneVerificationSmsActivity.newIntent(this, ccp.selectedCountryCode == DEFAULT_COUNTRY_CODE)
      startActivityForResult(nextIntent, ActivityRequest.DEFAULT.requestCode)
    }
  }
}
