/*
 * Handles a tap on a sound row. It first records the position as selected in the adapter. Then it
 * sets the check icon directly on the tapped row, and finally asks the adapter's callback to play
 * that position.
 */
package com.zalvaza.himabu.setting.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class SoundClickListener(
    private val owner: SoundSettingActivity.RingtoneAdapter,
    private val position: Int,
    private val viewHolder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {

        // チェックを設定
        owner.select(position)

        // アイコンを変更
        val viewHolder = viewHolder as SoundSettingActivity.RingtoneAdapter.RingtoneViewHolder
        // The stored holder must be a RingtoneViewHolder for this cast to succeed.
        viewHolder.selectImageView.setImageDrawable(owner.checkIcon)

        // 再生
        owner.onPlayClick.invoke(position)

    }

}
