/*
 * Binds a User into a selectable grid cell showing the nickname, the avatar and a check icon. The
 * check icon follows the selected flag as it stands at bind time. A click only reports through
 * selectUser or unselectedUser and does not flip selected itself.
 */
package com.zalvaza.himabu.userlist2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.onClick

class UserGridHolder(parent: ViewGroup,
                     private val selectUser: (User) -> Unit,
                     private val unselectedUser: (User) -> Unit,
                     var selected: Boolean = false
) : BaseViewHolder<User>(R.layout.item_user_select_grid, parent) {

    override fun onBind(item: User) {
        // name
        val textNickname = itemView.findViewById<TextView>(ViewIds.textNickname)
        textNickname.text = item.nickname

        // avatar
        val imageProfileIcon = itemView.findViewById<ImageView>(ViewIds.imageProfileIcon)
        imageProfileIcon.loadUserAvatar(item)

        // check icon
        val imageCheckIcon = itemView.findViewById<ImageView>(ViewIds.imageCheckIcon)
        // GONE rather than INVISIBLE, so an unselected cell reserves no space for the icon.
        imageCheckIcon.visibility = if (selected) View.VISIBLE else View.GONE

        // listener
        itemView.onClick {
            // Chooses a callback by the flag as it was at this bind, so the cell keeps calling the
            // same callback until selected changes and the item is bound again.
            if (!selected) {
                selectUser(item)
            } else {
                unselectedUser(item)
            }
        }
    }

}
