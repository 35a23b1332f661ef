/*
 * Tracks which post tools are offered and which are switched on, as a map from tool to enabled
 * flag whose keys are always a subset of the tools given at construction. Each toggle either
 * narrows the map to the tools compatible with the chosen one and marks that tool, or calls
 * resetStates to offer every available tool again, all switched off. A tool dropped from the map
 * reports false from both hasTool and isToolEnabled until a reset or putToolState adds it back.
 */
package com.zalvaza.himabu.post.create

import com.zalvaza.himabu.post.create.CreatePostTool.CAMERA
import com.zalvaza.himabu.post.create.CreatePostTool.SURVEY
import com.zalvaza.himabu.post.create.CreatePostTool.VOICE_CALL

class ToolSelectionState(
        initiallyEnabledTools: Set<CreatePostTool>,
        private val defaultAutoEnable: Boolean) {
    private val availableTools = initiallyEnabledTools

    private var shouldShowHint: Boolean = false

    fun getShouldShowHint(): Boolean {
        return shouldShowHint
    }

    fun isToolEnabled(tool: CreatePostTool): Boolean {
        return toolStates[tool] ?: false
    }

    private fun hasEnabledTool() = toolStates.values.any { it }

    fun hasTool(tool: CreatePostTool): Boolean {
        return toolStates.containsKey(tool)
    }

    private fun resetStates() {
        toolStates = availableTools.associate { it to false }
        // The map was just rebuilt with every flag false, so hasEnabledTool is false here and the
        // hint simply equals defaultAutoEnable.
        shouldShowHint = defaultAutoEnable && !hasEnabledTool()
    }

    /**
     * This initialiser runs before the init block below, since Kotlin runs initialisers and init
     * blocks in source order. If it were moved under init, mapOf() would overwrite the map that
     * resetStates built.
     */
    private var toolStates: Map<CreatePostTool, Boolean> = mapOf()

    init {
        resetStates()
    }

    fun deselectAll() {
        // Retaining an empty set empties the map, so hasTool is false for every tool until a
        // reset. shouldShowHint keeps its current value.
        retainTools()
    }

    fun toggleVideoCall() {
        // Turning video call off resets all tools. Turning it on keeps only the two call tools,
        // with voice off and video on.
        if (isToolEnabled(CreatePostTool.VIDEO_CALL)) {
            resetStates()
        } else {
            retainTools(VOICE_CALL, CreatePostTool.VIDEO_CALL)
            shouldShowHint = false
            putToolState(VOICE_CALL, false)
            putToolState(CreatePostTool.VIDEO_CALL, true)
        }
    }

    fun toggleVoiceCall() {
        if (isToolEnabled(VOICE_CALL)) {
            resetStates()
        } else {
            retainTools(VOICE_CALL, CreatePostTool.VIDEO_CALL)
            shouldShowHint = false
            putToolState(VOICE_CALL, true)
            putToolState(CreatePostTool.VIDEO_CALL, false)
        }
    }

    fun toggleSurvey(enabled: Boolean) {
        if (enabled) {
            // Survey can coexist only with the camera, so every other tool leaves the map. CAMERA
            // keeps whatever flag it had.
            retainTools(CAMERA, SURVEY)
            shouldShowHint = false
            putToolState(SURVEY, true)
        } else if (isToolEnabled(CAMERA)) {
            putToolState(SURVEY, false)
        } else {
            resetStates()
        }
    }

    fun toggleYoutube(enabled: Boolean) {
        if (enabled) {
            // YouTube excludes every other tool, even those that are merely offered.
            retainTools(CreatePostTool.YOUTUBE)
            shouldShowHint = false
            putToolState(CreatePostTool.YOUTUBE, true)
        } else {
            resetStates()
        }
    }

    fun updateFromMedia(mediaViewModels: List<MediaViewModel>) {
        // An empty list with survey on takes the else branch. There CAMERA is kept and set false,
        // and SURVEY is dropped because no image is present.
        if (mediaViewModels.isEmpty() && !isToolEnabled(SURVEY)) {
            resetStates()
        } else {
            val containsImage = mediaViewModels.any { it is ImageViewModel }
            // With at least one ImageViewModel, CAMERA and SURVEY stay. With only other media,
            // SURVEY is removed.
            retainTools(listOfNotNull(
                CAMERA,
                CreatePostTool.SURVEY.takeIf { containsImage }
            ).toSet())
            shouldShowHint = false
            putToolState(CAMERA, mediaViewModels.isNotEmpty())
        }
    }

    fun reset() {
        resetStates()
    }

    private fun retainTools(vararg tools: CreatePostTool) {
        retainTools(tools.toSet())
    }

    private fun retainTools(tools: Set<CreatePostTool>) {
        // Intersecting with availableTools and filtering the current keys can only shrink the map.
        // A tool that was already removed is not restored here.
        val newTools = tools intersect availableTools
        toolStates = toolStates.filterKeys { it in newTools }
    }

    private fun putToolState(tool: CreatePostTool, enabled: Boolean) {
        // Tools not given at construction are skipped, so they never enter the map.
        if (tool in availableTools) {
            toolStates += tool to enabled
        }
    }
}
