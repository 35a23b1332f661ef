/*
 * RxJava mapper that drops repeated users by id, keeping each first occurrence.
 */
package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.Function

object DistinctUsersFunction : Function<List<User>, List<User>> {
  override fun apply(users: List<User>) = users.distinctBy { it.id }
}
