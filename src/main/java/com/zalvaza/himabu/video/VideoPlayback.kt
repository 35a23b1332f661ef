package com.zalvaza.himabu.video

import com.zalvaza.himabu.AppPreferences

class VideoPlayback(private val prefs: AppPreferences) {
    private val focusChangesSubject = io.reactivex.subjects.PublishSubject.create<Unit>()

    var enabled: Boolean = true
        private set
    /**
     * Set while VideoPlayerActivity is open. It blocks isResumeAllowed whatever the user
     * preference says. This is a single flag, not a count.
     */
    private var suppressed: Boolean = false

    val focusChanges: io.reactivex.Observable<Unit> = focusChangesSubject.hide()
    /**
     * Held in memory only, keyed by post id, unlike the auto-play preference stored in prefs.
     */
    private val positions = mutableMapOf<Long, Long>()

    /**
     * Determine whether auto video resume is enabled by user
     */
    val isResumeEnabled get() = prefs.videoAutoPlayEnabled

    /**
     * Determine whether auto video resume is allowed
     */
    val isResumeAllowed get() = isResumeEnabled && !suppressed

    /**
     * Update playback enabled flag which indicates whether playback is allowed
     */
    fun setPlaybackEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Update playback suppressed flag which indicates whether if playback
     * is currently suppressed (by internal video player)
     */
    fun setPlaybackSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
    }

    /**
     * Emit an event when video play focus changes
     */
    fun emitFocusChange() {
        focusChangesSubject.onNext(Unit)
    }

    /**
     * Set auto video play enabled by user
     */
    fun setPreferenceFlag(enabled: Boolean) {
        prefs.videoAutoPlayEnabled = enabled
    }

    /**
     * Put position for given video of given post id
     */
    fun putPosition(postId: Long, position: Long) {
        positions[postId] = position
    }

    /**
     * Remove position of given post id
     */
    fun removePosition(postId: Long) {
        positions.remove(postId)
    }

    /**
     * Get position of given post id
     */
    fun getPosition(postId: Long): Long {
        // An unknown post id yields 0, so seekTo starts from the beginning.
        return positions.get(postId) ?: 0L
    }
}
