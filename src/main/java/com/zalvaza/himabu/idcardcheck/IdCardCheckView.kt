package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.base.ErrorDialogHost

/**
 * Screen callbacks a presenter drives; error dialogs come through ErrorDialogHost.
 */
interface IdCardCheckView : ErrorDialogHost {

    fun showProgress()

    fun refreshForm()

    fun dismissDialog()

    fun hideProgress()

    fun showError(e: Throwable)
}
