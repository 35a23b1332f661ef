/*
 * Second step of group creation: it takes a server timestamp response and sends the create-group
 * request. The request is signed with buildSignatureFor over the device UUID and that timestamp,
 * and both values are sent alongside the signature. The school type is sent as the mapper's ID
 * rather than the enum.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateGroupResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.SchoolType
import io.reactivex.functions.Function
import io.reactivex.Maybe
import okhttp3.RequestBody

internal class CreateGroupFunction(
    private val repository: GroupRepository,
    private val topic: String,
    private val description: String,
    private val isPrivate: Boolean?,
    private val place: String,
    private val schoolType: SchoolType,
    private val gender: Int?,
    private val categoryId: Long?,
    private val image: RequestBody?
) : Function<GetUserTimestampResponse, Maybe<CreateGroupResponse>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<CreateGroupResponse> {
        // The UUID is read once, so the ID that is sent and the ID that is signed always match.
        val deviceId = repository.device.deviceUuid
        return repository.api.createGroup(
            topic,
            description,
            isPrivate,
            place,
            repository.schoolTypeMapper.mapToId(schoolType),
            gender,
            categoryId,
            image,
            deviceId,
            repository.config.apiKey,
            response.time,
            repository.buildSignatureFor(deviceId, response.time))
    }
}
