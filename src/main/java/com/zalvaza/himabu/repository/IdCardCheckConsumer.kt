/*
 * Copies the ID card check result into preferences; a null status value is stored as an empty
 * string.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import io.reactivex.functions.Consumer

internal class IdCardCheckConsumer(private val repository: UserRepository2) : Consumer<IdCardCheckRequestResponse> {
    override fun accept(response: IdCardCheckRequestResponse) {
        repository.prefs.idCardCheckStatus = response.status().value ?: ""
        repository.prefs.idCardCheckRequired = response.required()
    }
}
