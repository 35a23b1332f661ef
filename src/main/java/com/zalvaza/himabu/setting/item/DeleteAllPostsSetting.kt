/*
 * Setting item that deletes all posts after confirmation: a click shows a confirm dialog, its
 * positive button calls onConfirmDelete through DeleteConfirmClickListener, and the request runs
 * on the IO scheduler with results handled on the main thread.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.base.BaseView
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteAllPostsSetting(titleRes: Int, summaryRes: Int) : AbstractSettingItem(titleRes, summaryRes) {

    override fun onClick(context: Context) {
        // With no signed-in user the click does nothing and no dialog appears.
        val user = account.currentUser
        if (user != null) {
            AlertDialog.Builder(context)
                    .setTitle(R.string.data_deletion_delete_all_posts_confirm_message)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.data_deletion_delete_all_posts_confirm_title, DeleteConfirmClickListener(this, context))
                    .show()
        }
    }

    internal fun onConfirmDelete(context: Context) {
        // The context must also be a BaseView; any other context makes this cast throw
        // ClassCastException.
        val errorHost = context as BaseView

        // The subscription goes to the host's addDisposable; success opens a done dialog through
        // DeleteAllPostsSuccessConsumer, failure an error dialog.
        errorHost.addDisposable(
                apiClient.api.deleteAllPost()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeleteAllPostsSuccessConsumer(context), DeleteAllPostsErrorConsumer(errorHost)))
    }
}
