/*
 * Maps the deletion check's flag to the alert shown next and returns that alert as a Single, which
 * the caller's chain then waits on.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import com.zalvaza.himabu.R
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class DeleteAccountDialogMapper(
    val context: Context
) : Function<Boolean, Single<Boolean>> {

    override fun apply(isDeleted: Boolean): Single<Boolean> {
        return if (isDeleted) {
            // On success, the login redirect runs only after this alert emits, and it receives the
            // mapper itself.
            AlertConfig(
                context,
                R.string.account_delete_after_title,
                R.string.account_delete_after_message,
                R.string.common_ok
            ).asSingle()
                .doOnSuccess(LoginRedirectConsumer(this))
        } else {
            // Otherwise only the limit message is shown, with a single acknowledgment button and
            // no redirect.
            AlertConfig(
                context,
                0,
                R.string.account_delete_limit_message,
                R.string.common_got_it
            ).asSingle()
        }
    }
}
