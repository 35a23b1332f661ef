package com.zalvaza.himabu

import com.zalvaza.himabu.model.realm.User

/**
 * Maps a User to its title, with a null title becoming an empty string.
 */
object TitleGetter : (User) -> String {
    override fun invoke(user: User): String = user.title ?: ""
}
