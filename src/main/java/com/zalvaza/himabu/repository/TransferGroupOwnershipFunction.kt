/*
 * Sends a signed request that hands group groupId to user newOwnerId. The server time from the
 * timestamp response and the device UUID are both sent and signed with buildSignatureFor.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import io.reactivex.functions.Function
import io.reactivex.Maybe

internal class TransferGroupOwnershipFunction(
    private val repository: GroupRepository,
    private val groupId: Long,
    private val newOwnerId: Long
) : Function<GetUserTimestampResponse, Maybe<EmptyResponse>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<EmptyResponse> {
        // The UUID is read once, so the signed ID and the sent ID match.
        val deviceId = repository.device.deviceUuid
        return repository.api.transferGroupOwnership(
            groupId, newOwnerId, deviceId,
            repository.config.apiKey,
            response.time,
            repository.buildSignatureFor(deviceId, response.time))
    }
}
