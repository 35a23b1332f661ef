/*
 * Settings row that deletes the account after a confirmation. A tap builds the dialog only when a
 * current user exists; its positive button runs DeleteAccountClickListener, which goes through the
 * companion to reach the private deleteAccount. That method shows progress, fetches the users for
 * this device's UUID, runs them through UserCreatedFilter and DeleteCheckMapper, and passes the
 * result to DeleteAccountDialogMapper on the main thread.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.activity.SettingsActivity as BaseSettingActivity
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem
import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteAccountItem(
    @StringRes titleRes: Int,
    @DrawableRes summaryRes: Int
) : AbstractSettingItem(
    titleRes,
    summaryRes,
    iconColorRes = R.color.settings_ic_important
) {
    /**
     * Static bridges let helper classes in this package reach the private deleteAccount and the
     * protected apiClient.
     */
    companion object {
        @JvmStatic
        fun deleteAccountFrom(
            deleteAccountItem: DeleteAccountItem,
            context: Context,
            user: User
        ) {
            deleteAccountItem.deleteAccount(context, user)
        }

        @JvmStatic
        fun accessApiClient(
            deleteAccountItem: DeleteAccountItem
        ): HimabuClient {
            return deleteAccountItem.apiClient
        }
    }

    override fun onClick(context: Context) {
        account.currentUser?.let { user ->
            // アカウントが存在する場合にはアカウントを削除するダイアログを表示する
            AlertDialog.Builder(context)
                .setTitle(R.string.account_delete_before_title)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(
                    R.string.account_delete,
                    DeleteAccountClickListener(this, context, user)
                )
                .show()
        }
    }

    private fun deleteAccount(context: Context, user: User) {
        val helper = ProgressHelper(context)
        helper.showMessage(R.string.common_loading)

        // subscribeOn runs the lookup on the io scheduler. A failed lookup becomes an empty
        // response, and errors later in the chain end silently in NoopErrorConsumer. doFinally
        // sits before the dialog step, so closing the progress message does not wait for that
        // alert. The context must be the settings activity, because the disposable is registered
        // there by a cast.
        val disposable = apiClient.api.getUsersFromUuid(device.deviceUuid)
            .onErrorReturnItem(GetUsersResponse())
            .map(UserCreatedFilter(user))
            .flatMap(DeleteCheckMapper(this))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(CompletionRunnable(helper))
            .flatMapSingleElement(DeleteAccountDialogMapper(context))
            .subscribeOn(Schedulers.io())
            .subscribe(NoopBooleanConsumer, NoopErrorConsumer)

        (context as BaseSettingActivity).addDisposable(disposable)
    }
}
