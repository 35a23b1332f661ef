package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.util.ignoreResult
import com.zalvaza.himabu.R
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Asks first, then logs out. The session announces the logout as forced (the user has already
 * agreed), so the app's lifecycle observer takes the user straight back to the start rather than
 * showing the invalid-token alert that a non-forced logout gets.
 */
class LogoutItem(
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int
) : AbstractSettingItem(titleRes, iconRes) {

    override fun onClick(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(titleRes)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_ok) { _, _ -> logout() }
            .show()
    }

    private fun logout() {
        account.logout(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
            .ignoreResult()
    }
}
