/*
 * Realm-stored chat message carrying text, attachment, call, GIF or sticker content. Its failed
 * state combines an explicit error flag with a send timeout.
 */
package com.zalvaza.himabu.model.realm

import app.device.TimeUtil
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Message : RealmObject() {
	@PrimaryKey var id: Long = 0
	var userId: Long = 0
	var roomId: Long = 0
	var createdAt: Long = 0
	var sequenceNumber: Int = 0
	var text: String? = null
	var attachment: String? = null
	var attachmentAndroid: String? = null
	var messageType: String? = null
	var attachmentReadCount: Int = 0
	var isSent: Boolean = false
	/**
	 * Set only through markIsError; nothing here clears it.
	 */
	private var isError: Boolean = false
	var conferenceCall: ConferenceInfo? = null
	var fontSize: Int = 0
	var gif: GifImage? = null
	var sticker: Sticker? = null

	/**
	 * createdAt and the clock are both in seconds, and a sent message can fail only through the
	 * error flag. Example: unsent, createdAt 1000, now 1301 gives 1300 < 1301, so true.
	 */
	val isErrorOrTimeout: Boolean
		get() = isError || (!isSent && createdAt + SENDING_TIMEOUT_SECONDS < TimeUtil.nowSeconds())
	
	fun markIsError() {
		isError = true
	}
	
	companion object {
        /**
         * An unsent local message is treated as failed after this many seconds.
         */
        private const val SENDING_TIMEOUT_SECONDS = 5 * 60

		const val MESSAGE_TYPE_TEXT = "text"
		const val MESSAGE_TYPE_IMAGE = "image"
		const val MESSAGE_TYPE_ETERNAL_IMAGE = "eternal_image"
		const val MESSAGE_TYPE_CALL = "call"
		const val MESSAGE_TYPE_INDIVIDUAL_CALL = "individual_call"
		const val MESSAGE_TYPE_SCREENSHOT = "screenshot_warning"
        const val MESSAGE_TYPE_GIF = "gif"
        const val MESSAGE_TYPE_STICKER = "sticker"
	}
}
