package com.zalvaza.himabu.setting.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvaza.himabu.HimabuApplication
import com.zalvaza.himabu.R

/**
 * A notice at the top of the settings while the user's email address is not confirmed, with a
 * button that sends the confirmation mail again. Without such an address there is no row.
 */
class EmailHeaderItem : com.zalvaza.himabu.setting.item.base.AbstractViewSettingItem() {

    override fun createView(context: Context, group: ViewGroup?): View? {
        val user = HimabuApplication.account.currentUser ?: return null
        val email = user.email
        if (email.isNullOrEmpty() || user.emailConfirmed == true) {
            return null
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_setting_email_header, group, false)
        view.findViewById<TextView>(R.id.textMessage).text =
            context.getString(R.string.setting_email_unconfirmed, email)
        view.findViewById<View>(R.id.buttonApply).setOnClickListener(ResendEmailClickListener(context, user))
        return view
    }
}
