/*
 * Binds a User into a list row with the name and badge, the avatar, a status line coloured by
 * school type and a checkbox. The checkbox starts from the selected flag and is the only source of
 * callbacks: its change listener calls selectUser or unselectedUser, and a click anywhere on the
 * row just toggles the box.
 */
package com.zalvaza.himabu.userlist2

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.base.BaseViewHolder
import com.zalvaza.himabu.extension.buildStatusText
import com.zalvaza.himabu.extension.getColor
import com.zalvaza.himabu.extension.nameAndBadge
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.loadUserAvatar
import jp.bralevio.android.utils.view.onClick

class UserSelectHolder(
        parent: ViewGroup,
        private val selectUser: (User) -> Unit,
        private val unselectedUser: (User) -> Unit,
        var user: User? = null,
        var selected: Boolean = false
) : BaseViewHolder<User>(R.layout.item_user_select, parent) {

    override fun onBind(item: User) {
        // name
        val textNickname = itemView.findViewById<TextView>(ViewIds.textNickname)
        textNickname.text = item.nameAndBadge(itemView.context)

        // avatar
        val imageProfileIcon = itemView.findViewById<ImageView>(ViewIds.imageProfileIcon)
        imageProfileIcon.loadUserAvatar(item)

        // text
        val textStatus = itemView.findViewById<TextView>(ViewIds.textStatus)
        textStatus.text = buildStatusText(
                itemView.resources,
                user,
                item.schoolType(),
                item.schoolGrade(),
                item.prefecture
        )
        itemView.findViewById<TextView>(ViewIds.textStatus).setTextColor(item.schoolType().getColor(itemView.context))

        // check box
        itemView.findViewById<CheckBox>(ViewIds.checkbox)
                .apply {
                    // Detached first so that restoring the bound state does not fire selectUser or
                    // unselectedUser; without this, a recycled row whose box differs from selected
                    // would report a change.
                    setOnCheckedChangeListener(null)
                    isChecked = selected

                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            selectUser(item)
                        } else {
                            unselectedUser(item)
                        }
                    }
                }


        // Listener
        itemView.onClick {
            // Toggling the box runs the listener set above, so a click on the row and a direct tap
            // on the box report the same way.
            itemView.findViewById<CheckBox>(ViewIds.checkbox)
                    .apply { isChecked = !this.isChecked }
        }
    }

}
