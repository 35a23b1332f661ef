/*
 * Stores a fetched participant profile in the activity's participants map, and refreshes the list
 * adapter only when that participant is listed.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.api.response.GetUserResponse
import io.reactivex.functions.Consumer

/**
 * サーバーから参加者の情報が取得できた
 */
internal class UserLoadedConsumer(
  private val userId: Long,
  private val activity: WebRtcActivity,
  private val adapter: WebRtcActivity.ParticipantAdapter
) : Consumer<GetUserResponse> {

  override fun accept(it: GetUserResponse) {
    // A null user is dropped. The map key is the requested userId, while the adapter check uses
    // the returned user's own id.
    it.user?.let {
      activity.participants.put(userId, it)
      // このデータをセットしたあと必要があればもう一度updateする
      // アダプターにこのユーザーが存在する場合だけnotifyDataSetChangedを呼ぶ
      if (it.id in adapter.participantIds) adapter.notifyDataSetChanged()
    }
  }
}
