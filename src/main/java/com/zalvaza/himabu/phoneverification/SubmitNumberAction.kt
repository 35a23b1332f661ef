/*
 * Next button action that joins the picker's country code with the entered number and sends the
 * result via updateMobileNumber. The outcome goes to the number submit handlers, which either open
 * the SMS screen or show an error.
 */
package com.zalvaza.himabu.phoneverification

import com.hbb20.CountryCodePicker
import com.zalvaza.himabu.ViewIds
import android.widget.EditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class SubmitNumberAction(val activity: PhoneVerificationActivity) : () -> Unit {
  override fun invoke() {
    val numberEditText = activity.findViewById<EditText>(ViewIds.numberEditText)
    if (numberEditText.text.isBlank()) return

    val ccp = activity.findViewById<CountryCodePicker>(ViewIds.countryCodePicker)
    // Leading zeros of the typed number are dropped before joining. Example: +81 with "0312345678"
    // gives "+81312345678".
    val numberToSubmit = ccp.selectedCountryCodeWithPlus + numberEditText.text.trimStart('0')
    activity.addDisposable(
      activity.apiService
        .updateMobileNumber(numberToSubmit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(NumberSubmitSuccessHandler(this), NumberSubmitErrorHandler(this))
    )
  }
}
