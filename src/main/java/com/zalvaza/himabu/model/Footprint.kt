/*
 * Holds one visit record: the visiting user, the visit time and an id.
 */
package com.zalvaza.himabu.model

import com.zalvaza.himabu.model.realm.User

class Footprint(
    val user: User? = null,
    val visitedAt: Long = 0,
    val id: Long = 0
)
