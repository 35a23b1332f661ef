/*
 * Screen contract the check flow drives: completion, form refresh, loading state and error
 * display.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.base.ErrorDialogHost

interface IdCardCheckView : ErrorDialogHost {

    fun showSubmitCompleted()

    fun refreshForm()

    fun showLoading()

    fun hideLoading()

    fun showError(throwable: Throwable)
}
