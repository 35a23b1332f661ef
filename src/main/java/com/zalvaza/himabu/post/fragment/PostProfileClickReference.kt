/*
 * Click callback that hands a tapped user to PostLikeFragment.onProfileClick.
 */
package com.zalvaza.himabu.post.fragment

import com.zalvaza.himabu.model.realm.User

class PostProfileClickReference(private val fragment: PostLikeFragment) : (User) -> Unit {
    override fun invoke(p1: User) {
        fragment.onProfileClick(p1)
    }
}
