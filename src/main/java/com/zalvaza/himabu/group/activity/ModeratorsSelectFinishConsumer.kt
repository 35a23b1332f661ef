/*
 * Closes the moderator selection screen once the update succeeds; the response body is not read.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

private class ModeratorsSelectFinishConsumer(private val activity:GroupModeratorsSelectActivity) : Consumer<EmptyResponse>
{
    override fun accept(it:EmptyResponse?)
    {
        activity.finish()
    }
}
