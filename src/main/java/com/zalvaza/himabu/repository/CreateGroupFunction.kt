package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.CreateGroupResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.SchoolType
import io.reactivex.functions.Function

internal class CreateGroupFunction(
    private val repository: GroupRepository,
    private val name: String?,
    private val description: String?,
    private val isPublic: Boolean?,
    private val tags: String?,
    private val schoolType: SchoolType?,
    private val categoryId: Int?,
    private val parentGroupId: Long?,
    private val image: k.N?
) : Function<GetUserTimestampResponse, e.d.j_2<CreateGroupResponse>> {

    /**
     * Runs once the server timestamp arrives. The time sent and the time signed by
     * buildSignatureFor are the same response.time, and schoolType is sent as its mapped id.
     */
    override fun apply(response: GetUserTimestampResponse): e.d.j_2<CreateGroupResponse> {
        val deviceId = repository.device.deviceId
        return repository.api.createGroup(
            name,
            description,
            isPublic,
            tags,
            repository.schoolTypeMapper.mapToId(schoolType),
            categoryId,
            parentGroupId,
            image,
            deviceId,
            repository.config.apiKey,
            response.time,
            repository.buildSignatureFor(deviceId, response.time))
    }
}
