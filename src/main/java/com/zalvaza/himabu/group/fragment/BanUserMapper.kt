/*
 * Turns an upstream Boolean into the request that bans the captured user from the fragment's
 * group; apply ignores the Boolean's value.
 */
package com.zalvaza.himabu.group.fragment

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Function

@Suppress("FunctionName")
internal class BanUserMapper(private val fragment: GroupMemberFragment, private val user: User) : Function<Boolean, io.reactivex.Maybe<EmptyResponse>> {
    override fun apply(t: Boolean): io.reactivex.Maybe<EmptyResponse> {
        return fragment.apiClient.api.banUserFromGroup(fragment.group.id, user.id)
    }
}
