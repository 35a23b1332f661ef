/*
 * Unwraps users from API wrappers, skips wrappers whose user is null, and keeps at most the first
 * five.
 */
package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Function

object ExtractUsersMapper : Function<List<UserWrapper>, List<User>> {
  override fun apply(response: List<UserWrapper>): List<User> {
    return response.mapNotNull { it.user }.take(5)
  }
}
