/*
 * Click handler for the popup's avatar. It opens the captured user's profile through the popup's
 * navigator.
 */
package com.zalvaza.himabu.post.viewholder

import android.view.View
import com.zalvaza.himabu.model.realm.User

internal class UserProfileClickListener(private val owner: ReplyInfoPopup, private val user: User) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.navigator.openProfileOfUser(user)
    }
}
