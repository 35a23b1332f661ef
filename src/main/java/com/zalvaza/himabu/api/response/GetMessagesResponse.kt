/*
 * Holds a list of Message objects, which is empty by default.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.realm.Message

class GetMessagesResponse(
    val messages: List<Message> = emptyList()
)
