/*
 * Forwards a switch's checked changes to its SwitchBinder owner, together with the context
 * captured at construction. The button itself is not passed on.
 */
package com.zalvaza.himabu.setting.item.base

import android.content.Context
import android.widget.CompoundButton

/**
 * スイッチの状態変更を受け取るリスナ.
 *
 * @param owner オーナー
 * @param context コンテキスト
 */
internal class SwitchCheckListener(
    private val owner: SwitchBinder,
    private val context: Context
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        owner.onSwitchChanged(context, isChecked)
    }
}
