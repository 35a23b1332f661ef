/*
 * Combines two user lists with shared users ahead of search results; duplicates stay.
 */
package com.zalvaza.himabu.follow.recommend

import com.zalvaza.himabu.model.realm.User
import io.reactivex.functions.BiFunction

object MergeUserListsFunction : BiFunction<List<User>, List<User>, List<User>> {
  override fun apply(searchUsers: List<User>, sharedUsers: List<User>) = sharedUsers + searchUsers
}
