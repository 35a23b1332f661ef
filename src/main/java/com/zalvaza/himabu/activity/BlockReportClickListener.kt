package com.zalvaza.himabu.activity

import android.app.Dialog
import com.zalvaza.himabu.repository.UserRepository2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.get

/**
 * The block dialog's button: blocks the user, then closes the dialog and runs onBlockSuccess; a failure shows the
 * error dialog instead.
 */
internal class BlockReportClickListener(
    private val activity: BaseActivity,
    private val blockedId: Long,
    private val dialog: Dialog,
    private val onBlockSuccess: () -> Unit
) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.addDisposable(activity.get<UserRepository2>().blockUser(blockedId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                onBlockSuccess()
            }, { activity.showErrorDialog(it) }))
        return true
    }
}
