/*
 * Enumerates the screens and actions this app can start for a result, giving each a numeric
 * request code for matching the result back to its request.
 */
package com.zalvaza.himabu.navigation

enum class ActivityRequest {
    DEFAULT,
    POST_CREATE,
    POST_SHOW_SELECTED_IMAGES,
    POST_TAG_SEARCH,
    FIRST_POST_PROMOTE,
    CHAT_INVITE,
    LINE_CONNECT,
    LINE_LOGIN,
    REPORT_POST,
    REPORT_USER,
    REPORT_ROOM,
    REPORT_GROUP,
    REPORT_USER_SELECT,
    COVER_SEARCH,
    GROUP_UPDATE,
    GROUP_SHARE,
    GROUP_LEAVE,
    REVIEW_CREATE,
    REVIEW_DELETE,
    ID_CARD_CHECK_GUIDE,
    ID_CARD_CHECK_SUBMIT,
    ID_CARD_CHECK_SUPPORT_NO_BIRTHDATE,
    GET_IMAGE,
    GET_QR_IMAGE,
    GET_IMAGES,
    PERMISSION_MEDIA_CHOOSER,
    PERMISSION_CALL_VOICE,
    PERMISSION_CALL_VIDEO,
    GET_IMAGES_OR_VIDEO,
    YOUTUBE_PICK;

    /**
     * The code is the ordinal, so DEFAULT is 0 and POST_CREATE is 1. Inserting or reordering
     * entries shifts every later code. Ordinals are never negative, so every value is usable as a
     * result request code.
     */
    val requestCode: Int
        get() = ordinal
}
