/*
 * Settings item that shows a clickable VIP header only to a signed-in non-VIP user whose email is
 * missing or confirmed, and returns no view otherwise; a click opens VipActivity for a result when
 * the context is an Activity.
 */
package com.zalvaza.himabu.setting.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvaza.himabu.HimabuApplication
import com.zalvaza.himabu.R
import com.zalvaza.himabu.setting.item.base.AbstractViewSettingItem
import com.zalvaza.himabu.vip.VipActivity

class VipHeaderSetting : AbstractViewSettingItem() {

    override fun createView(context: Context, parent: ViewGroup?): View? {
        val user = HimabuApplication.account.currentUser
        if (user != null) {
            val email = user.email
            val vip = user.vip

            // For example, a non-VIP user with an unconfirmed email gets no header, and neither
            // does any VIP user; emailConfirmed must be exactly true.
            if (!vip && (email.isNullOrEmpty() || (email.isNotEmpty() && user.emailConfirmed == true))) {
                val layoutInflater = LayoutInflater.from(context)
                val view = layoutInflater.inflate(R.layout.item_setting_vip_header, parent, false)
                view.setOnClickListener(VipHeaderClickListener(this, context))
                return view
            }
        }

        return null
    }

    internal fun handleHeaderClick(context: Context) {
        // A non-Activity context cannot start an activity for a result, so the click is ignored
        // then.
        val checked = context is Activity
        if (checked) {
            val activity = context as Activity
            val intent = Intent(context, VipActivity::class.java)
            activity.startActivityForResult(intent, 666)
        }
    }
}
