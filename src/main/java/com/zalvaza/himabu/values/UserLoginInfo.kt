/*
 * Pairs a user with a login type; either of the two may be null.
 */
package com.zalvaza.himabu.values

import com.zalvaza.himabu.model.realm.User

class UserLoginInfo(val user: User?, val loginType: LoginType?)
