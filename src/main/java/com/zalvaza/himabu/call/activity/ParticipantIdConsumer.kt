/*
 * Handles a participant id string from the call: records that id's connection time, then announces
 * the join or leave if the participant is already in the activity's map. Otherwise it fetches the
 * participant on the io scheduler, observes the result on the main thread and passes it to
 * UserResponseConsumer; fetch errors go to ErrorIgnoringConsumer.
 */
package com.zalvaza.himabu.call.activity

import app.device.TimeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class ParticipantIdConsumer(val owner: WebRtcActivity) : Consumer<String> {
        override fun accept(s: String) {
            // toLong throws NumberFormatException on a non-numeric id, so "42" works but "abc"
            // fails here.
            val senderId = s.toLong()
            owner.recordConnection(senderId, TimeUtil.nowMillis())
            val userMap = owner.participants
            val user = userMap[senderId]
            if (user != null) {
                owner.notifyJoinLeave(user)
            } else {
                // The subscription is added to the activity's disposables.
                owner.addDisposable(
                        owner.client
                                .api
                                .getCallParticipant(s.toLong())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(UserResponseConsumer(this, senderId), ErrorIgnoringConsumer))
            }
        }
    }
