/*
 * Settings row with its own layout that shows the chosen sound name. A tap opens
 * SoundSettingActivity and passes that name as an extra.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.setting.activity.SoundSettingActivity
import com.zalvaza.himabu.setting.item.base.AbstractViewSettingItem
import jp.bralevio.android.utils.view.onClick

class SoundSettingItem(
    private val soundName: String
) : AbstractViewSettingItem() {

    override fun createView(context: Context, group: ViewGroup?): View {
        // The layout is inflated without attaching it to group, as the createView contract asks,
        // and the inflated root is returned as the row.
        with(LayoutInflater.from(context).inflate(R.layout.item_setting_sound, group, false)) {
            findViewById<TextView>(R.id.textValue).text = soundName

            onClick {
                launchSoundSettings(context)
            }
            return this
        }
    }

    internal fun launchSoundSettings(context: Context) {
        val intent = Intent(context, SoundSettingActivity::class.java)
        // The extra key is a bare string literal, so any reader must use the same "selected_name"
        // text.
        intent.putExtra("selected_name", soundName)
        context.startActivity(intent)
    }
}
