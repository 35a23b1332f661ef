/*
 * Keeps only the shared-user wrappers whose user is non-null, in their original order; the result
 * may be empty.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetSocialShareUsersResponse
import com.zalvaza.himabu.api.response.UserWrapper
import io.reactivex.functions.Function

internal object FilterSocialShareUsersFunction : Function<GetSocialShareUsersResponse, List<UserWrapper>> {
    override fun apply(response: GetSocialShareUsersResponse): List<UserWrapper> {
        return response.socialSharedUsers.filter { it.user != null }
    }
}
