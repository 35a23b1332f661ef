/*
 * Factory function that returns a new participant listener bound to this provider's activity on
 * each invocation.
 */
package com.zalvaza.himabu.call.activity

internal class RemoteParticipantListenerProvider(val activity: VideoCallActivity)
  : () -> RemoteParticipantListenerImpl {

  override fun invoke() =
      RemoteParticipantListenerImpl(this)
}
