package com.zalvaza.himabu.repository

import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.model.SchoolType
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

/**
 * The image is read from the ObjectRef only when apply runs, so any value set after construction
 * is the one sent.
 */
internal class UpdateGroupFunction(
    private val repository: GroupRepository,
    private val groupId: Long,
    private val name: String?,
    private val description: String?,
    private val isPublic: Boolean?,
    private val tags: String?,
    private val schoolType: SchoolType?,
    private val categoryId: Int?,
    private val imageId: Long?,
    private val image: Ref.ObjectRef<*>
) : Function<GetUserTimestampResponse, e.d.j_2<GetGroupResponse>> {

    override fun apply(response: GetUserTimestampResponse): e.d.j_2<GetGroupResponse> {
        val deviceId = repository.device.deviceId
        // A non-null image element of the wrong type throws ClassCastException here. The signature
        // covers the same device ID and time that are sent.
        return repository.api.updateGroup(
            groupId, name, description, isPublic, tags,
            repository.schoolTypeMapper.mapToId(schoolType),
            categoryId, imageId, image.element as k.N?, deviceId,
            repository.config.apiKey, response.time,
            repository.buildSignatureFor(deviceId, response.time))
    }
}
