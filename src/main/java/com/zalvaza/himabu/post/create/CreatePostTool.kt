/*
 * Tools the post editor can offer. ToolSelectionState tracks which are present and enabled.
 */
package com.zalvaza.himabu.post.create

enum class CreatePostTool {
    CAMERA,
    YOUTUBE, SURVEY, VOICE_CALL, VIDEO_CALL
}
