/*
 * Pairs an id, zero by default, with a User that may be null.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.User

class UserWrapper(val id: Long = 0L, val user: User? = null)
