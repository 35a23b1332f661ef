/*
 * Wraps a User reference that may be null, so readers must check.
 */
package com.zalvaza.himabu.values

import com.zalvaza.himabu.model.realm.User

internal class UserHolder(val user: User?)
