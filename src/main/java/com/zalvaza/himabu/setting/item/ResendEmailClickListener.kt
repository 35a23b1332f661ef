package com.zalvaza.himabu.setting.item

import android.content.Context
import android.view.View
import app.util.ignoreResult
import com.zalvaza.himabu.api.HimabuClient
import com.zalvaza.himabu.model.realm.User
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

/**
 * Asks the server to send the confirmation mail again; EmailConfirmSentConsumer then tells the
 * user where it went. A failed request shows nothing.
 */
internal class ResendEmailClickListener(
    val context: Context,
    val user: User
) : View.OnClickListener, KoinComponent {

    private val apiClient: HimabuClient by inject()

    override fun onClick(v: View?) {
        apiClient.api.resendConfirmEmail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailConfirmSentConsumer(this), io.reactivex.functions.Consumer { })
            .ignoreResult()
    }
}
