/*
 * Timestamp-driven group edit: given a server time, it sends every editable group field for
 * groupId. These include the school type as a mapper ID, an optional image body, the device UUID
 * and the API key. The signature is built from the device UUID and the server time. The result is
 * the updated group response.
 */
package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.SchoolType
import io.reactivex.functions.Function
import io.reactivex.Maybe
import okhttp3.RequestBody

internal class UpdateGroupFunction(
    private val repository: GroupRepository,
    private val groupId: Long,
    private val topic: String,
    private val description: String,
    private val isPrivate: Boolean?,
    private val place: String,
    private val schoolType: SchoolType,
    private val gender: Int?,
    private val categoryId: Long?,
    private val image: RequestBody?
) : Function<GetUserTimestampResponse, Maybe<GetGroupResponse>> {

    override fun apply(response: GetUserTimestampResponse): Maybe<GetGroupResponse> {
        val deviceId = repository.device.deviceUuid
        // The signature covers the same device ID and time that are sent.
        return repository.api.updateGroup(
            groupId, topic, description, isPrivate, place,
            repository.schoolTypeMapper.mapToId(schoolType),
            gender, categoryId, image, deviceId,
            repository.config.apiKey, response.time,
            repository.buildSignatureFor(deviceId, response.time))
    }
}
