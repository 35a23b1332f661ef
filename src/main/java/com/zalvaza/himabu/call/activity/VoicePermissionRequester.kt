/*
 * Callback that asks PermissionHelper for a permission under the PERMISSION_CALL_VOICE request
 * code, handing it a ReleaseRoomAction that wraps this requester.
 */
package com.zalvaza.himabu.call.activity

import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.util.PermissionHelper

/**
 * request voice permissions with callback
 */
internal class VoicePermissionRequester(internal val activity: WebRtcActivity) : () -> Unit {
    override fun invoke() {
        PermissionHelper.requestPermission(
            activity,
            ActivityRequest.PERMISSION_CALL_VOICE.requestCode,
            ReleaseRoomAction(this)
        )
    }
}
