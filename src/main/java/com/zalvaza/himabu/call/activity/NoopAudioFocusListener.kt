/*
 * Audio-focus listener that ignores every focus change reported to it.
 */
package com.zalvaza.himabu.call.activity

import android.media.AudioManager

internal object NoopAudioFocusListener: AudioManager.OnAudioFocusChangeListener {
  override fun onAudioFocusChange(focusChange: Int) = Unit
}
