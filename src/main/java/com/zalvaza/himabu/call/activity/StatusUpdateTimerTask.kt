/*
 * Timer task that, on each tick, posts a StatusTextUpdater to the activity's UI thread, because
 * the timer thread cannot touch views itself.
 */
package com.zalvaza.himabu.call.activity

import java.util.TimerTask

/**
 * 通話時間のテキストをUIスレッドで更新するタイマータスク
 */
class StatusUpdateTimerTask(val activity: WebRtcActivity): TimerTask() {
  override fun run() = activity.runOnUiThread(StatusTextUpdater(this))
}
