package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.UserHolder
import io.reactivex.functions.Consumer

internal class UserLoadedConsumer(
    private val activity: ForceUpdateSchoolActivity
) : Consumer<GetUserResponse> {

    /**
     * The response is unused; currentUser is read from the account and may be null.
     */
    override fun accept(t: GetUserResponse) {
        d.a.a.e_2.a().a(UserHolder(activity.account.currentUser))
        activity.showThankYouDialog()
    }
}
