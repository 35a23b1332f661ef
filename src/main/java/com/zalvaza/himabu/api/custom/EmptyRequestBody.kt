/*
 * An OkHttp request body that writes zero bytes and declares no content type.
 */
package com.zalvaza.himabu.api.custom

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class EmptyRequestBody : RequestBody() {
    override fun contentType(): MediaType? = null

    override fun writeTo(sink: BufferedSink) {}
}
