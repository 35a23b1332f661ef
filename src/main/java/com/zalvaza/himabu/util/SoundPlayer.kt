/*
 * Plays short raw-resource sound effects on one shared MediaPlayer unless the effect-sound
 * preference is off; starting a sound stops and resets whatever that player was playing.
 */
package com.zalvaza.himabu.util

import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import app.device.LogSettings
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import java.io.IOException

class SoundPlayer(
    private val resources: Resources,
    private val prefs: AppPreferences
) {

    enum class SoundEffect(val resId: Int) {
        Refresh(R.raw.effect_refresh),
        SendPost(R.raw.effect_send_post),
        SendMessage(R.raw.effect_send_message),
        Follow(R.raw.effect_follow),
        Hima(R.raw.effect_hima),
        /**
         * Plays the same raw resource as SendPost.
         */
        PostCallVideo(R.raw.effect_send_post),
        PostCallVoice(R.raw.effect_post_call_voice),
        PostLike(R.raw.effect_post_like),
        PostRepost(R.raw.effect_post_repost),
        PostSurvey(R.raw.effect_post_survey),
        PostVote(R.raw.effect_post_vote),
        PostYoutube(R.raw.effect_post_youtube),
        SendLetter(R.raw.effect_send_letter)
    }

    /**
     * One player per SoundPlayer, so its effects never overlap; it is reused through reset()
     * rather than recreated.
     */
    private val player = MediaPlayer()

    fun play(sound: SoundEffect) {
        if (!prefs.effectSoundSettingEnabled) return
        try {
            val afd = resources.openRawResourceFd(sound.resId)

            player.setAudioStreamType(AudioManager.STREAM_SYSTEM)

            if (player.isPlaying) {
                player.stop()
            }

            player.reset()
            try {
                // The descriptor is closed as soon as setDataSource returns, since the player
                // keeps its own reference to the data.
                player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } finally {
                afd.close()
            }
            // prepare() is synchronous, so the resource is read on the calling thread; only
            // IOException is caught here.
            player.prepare()
            player.start()
        } catch (ex: IOException) {
            LogSettings.e(this, "$ex")
        }
    }
}
