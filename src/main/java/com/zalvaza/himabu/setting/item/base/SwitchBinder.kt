/*
 * Serves as the base for setting rows backed by a switch. bindSwitch stores the view and calls
 * bindListener. bindListener detaches the listener, lets the subclass apply its state through
 * reset, and then reattaches it, so applying that state doesn't call onSwitchChanged.
 */
package com.zalvaza.himabu.setting.item.base

import android.content.Context
import androidx.appcompat.widget.SwitchCompat
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuClient
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

abstract class SwitchBinder(val typeId: Int, val groupId: Int = 0) : SettingItem, KoinComponent {

    protected val apiClient: HimabuClient by inject()
    protected val account: SessionManager by inject()
    protected val prefs: AppPreferences by inject()

    private var switchView: SwitchCompat? = null
    /**
     * Read-only access to the bound switch; null until bindSwitch runs.
     */
    val switch: SwitchCompat? get() = switchView

    abstract fun reset()
    abstract fun onSwitchChanged(context: Context, checked: Boolean)

    fun bindSwitch(context: Context, switch: SwitchCompat) {
        switchView = switch
        bindListener(context)
    }

    /** Listenerを一旦外して状態を反映し、再登録する */
    fun bindListener(context: Context) {
        switchView?.also {
            it.setOnCheckedChangeListener(null)
            reset()
            it.setOnCheckedChangeListener { _, isChecked -> onSwitchChanged(context, isChecked) }
        }
    }
}
