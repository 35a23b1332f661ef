/*
 * Handles a flip of the chat notification switch by setting it back to off and asking for
 * confirmation. After TruthyPredicate filters the answer, the chain switches to the IO scheduler
 * to enable notifications and then refetch the settings. It returns to the main thread so
 * NotificationSwitchConsumer can apply the result. Errors go to NullErrorConsumer, and the
 * subscription is handed to the activity through addDisposable.
 */
package com.zalvaza.himabu.chat.activity

import android.widget.CompoundButton
import android.widget.Switch
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.AlertConfig

class NotificationSwitchListener(internal val owner: NotificationSettingPredicate) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
    owner.activity.findViewById<Switch>(ViewIds.switchNotificationSetting)
        .apply {
          // turn the switch back off before asking for confirmation
          this.isChecked = false
        }
    // The dialog answer must pass TruthyPredicate before any network step runs.
    owner.activity.run {
      AlertConfig(this, 0, R.string.notification_alert_chat, R.string.common_yes, R.string.common_no).asSingle()
          .filter(TruthyPredicate)
          .observeOn(io.reactivex.schedulers.Schedulers.io())
          .flatMap(EnableNotificationFunction(this@NotificationSwitchListener))
          .flatMap(NotificationSettingsFunction(this@NotificationSwitchListener))
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(NotificationSwitchConsumer(this@NotificationSwitchListener), NullErrorConsumer)
          .also { addDisposable(it) }
    }
  }
}
