/*
 * Supplies the platform AudioManager on demand by asking the owning VideoCallActivity for its
 * audio system service.
 */
package com.zalvaza.himabu.call.activity

import android.content.Context
import android.media.AudioManager

internal class AudioManagerProvider(private val owner: VideoCallActivity) : () -> AudioManager {
        override fun invoke(): AudioManager {
            return owner.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
    }
