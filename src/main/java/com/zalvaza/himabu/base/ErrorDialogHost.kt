package com.zalvaza.himabu.base

import android.content.Context
import com.zalvaza.himabu.api.error.ErrorAction
import io.reactivex.disposables.Disposable

/**
 * A screen that shows error dialogs and owns the subscriptions made for it.
 */
interface ErrorDialogHost {
    fun requireContext(): Context

    /**
     * The subscription is disposed with the screen.
     */
    fun addDisposable(disposable: Disposable)

    fun showErrorDialog(t: Throwable, action: ErrorAction = ErrorAction.Default, message: String? = null, onDismiss: () -> Unit = {})
}
