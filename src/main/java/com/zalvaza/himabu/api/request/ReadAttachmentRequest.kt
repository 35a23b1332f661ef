/*
 * Holds an optional list of message ids, null unless passed.
 */
package com.zalvaza.himabu.api.request

class ReadAttachmentRequest(
    val attachmentMsgIds: List<Long>? = null,
)
