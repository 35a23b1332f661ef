/*
 * Maps each Ringtone, in enum order, to a playable Uri: Notif to the system default notification
 * sound, and every other entry to a raw resource named by its file name minus ".caf".
 */
package com.zalvaza.himabu.setting.activity

import android.media.RingtoneManager
import android.net.Uri

internal class DefaultSoundUris(private val activity: SoundSettingActivity): () -> List<Uri> {
    override fun invoke(): List<Uri> {
        val newList = arrayListOf<Uri>()
        for (r in SoundSettingActivity.Ringtone.values()) {
            newList.add(when (r) {
                SoundSettingActivity.Ringtone.Notif -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                else -> Uri.parse("android.resource://${activity.packageName}/raw/${r.fileName.replace(".caf", "")}")
            })
        }

        return newList
    }

}
