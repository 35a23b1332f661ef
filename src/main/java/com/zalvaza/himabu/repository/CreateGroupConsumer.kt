/*
 * On a successful group creation, records the current day of the year, from 1 to 366, in
 * preferences and posts a LinkConfig event; the response content is ignored.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateGroupResponse
import com.zalvaza.himabu.values.LinkConfig
import io.reactivex.functions.Consumer
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

internal class CreateGroupConsumer(private val repository: GroupRepository) : Consumer<CreateGroupResponse> {
    override fun accept(response: CreateGroupResponse?) {
        repository.prefs.lastDateInYearGroupCreated =
            Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        EventBus.getDefault().post(LinkConfig())
    }
}
