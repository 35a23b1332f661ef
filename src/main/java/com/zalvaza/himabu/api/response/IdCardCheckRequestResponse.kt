/*
 * Wraps an optional ID card check request and exposes whether it is required and what its status
 * is. A missing request is tolerated and read as not required with status NONE.
 */
package com.zalvaza.himabu.api.response

class IdCardCheckRequestResponse(private val globalRequest: IdCardCheckRequest? = null) {
    class IdCardCheckRequest(val id: Long,
                             val status: String,
                             val uuid: String,
                             val verificationMode: String,
                             val required: Boolean,
                             val createdAt: Long,
                             val updatedAt: Long)

    /**
     * This is false when the request is missing and also when its required flag is false.
     */
    fun required(): Boolean = globalRequest?.required == true

    /**
     * A missing request passes null to fromValue, which maps it to NONE.
     */
    fun status(): IdCardCheckRequestStatus = IdCardCheckRequestStatus.fromValue(this.globalRequest?.status)
}
