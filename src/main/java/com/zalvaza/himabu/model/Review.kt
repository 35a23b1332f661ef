/*
 * Holds one review, with its comment, the two users involved, a creation time and whether the
 * review is mutual.
 */
package com.zalvaza.himabu.model

import com.zalvaza.himabu.model.realm.User

class Review(val id: Long = 0,
             val comment: String = "",
             val user: User? = null,
             val reviewer: User? = null,
             val createdAt: Long = 0,
             val mutualReview: Boolean = false)
