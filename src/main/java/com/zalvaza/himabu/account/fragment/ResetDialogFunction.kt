/*
 * Maps a successful reset response, whose content goes unused, to the Single from an AlertConfig
 * built with the account_mail_new_password string and the common_ok button text.
 */
package com.zalvaza.himabu.account.fragment

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class ResetDialogFunction(
    private val fragment: AccountInputFragment,
) : Function<EmptyResponse, io.reactivex.Single<Boolean>> {
    override fun apply(it: EmptyResponse): io.reactivex.Single<Boolean> {
        return AlertConfig(
            fragment.requireContext(),
            R.string.account_mail_new_password,
            0,
            R.string.common_ok,
            0,
        ).asSingle()
    }
}
