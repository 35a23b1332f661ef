/*
 * Once the user response arrives, posts the activity's current user in a UserHolder on the default
 * EventBus, then shows the thank-you dialog; the response itself is not read.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.values.UserHolder
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class UserLoadedConsumer(
    private val activity: ForceUpdateSchoolActivity
) : Consumer<GetUserResponse> {

    override fun accept(t: GetUserResponse) {
        EventBus.getDefault().post(UserHolder(activity.currentUser))
        activity.showThankYouDialog()
    }
}
