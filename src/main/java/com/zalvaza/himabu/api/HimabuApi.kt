/*
 * Declares the Retrofit service for the backend: each method binds one HTTP endpoint to a Maybe of
 * a response model, and the Maybe emits either the parsed body or an error. Annotations on the
 * parameters build each request: @Path fills URL segments, @Query adds query pairs, @Part adds
 * multipart form fields, and @Body sends a serialized request object. Nullable @Query and @Part
 * values are left out when null, and List values repeat the same name once per element. The
 * filename written into some part names makes the Content-Disposition header carry a file name for
 * uploads. Many writes carry uuid, api_key, timestamp and signed_info together, all supplied by
 * the caller, because nothing here computes or signs them.
 */
package com.zalvaza.himabu.api

import com.zalvaza.himabu.api.request.GroupChatRequest
import com.zalvaza.himabu.api.request.GroupInviteRequest
import com.zalvaza.himabu.api.request.LoginEmailUserRequest
import com.zalvaza.himabu.api.request.LoginSnsUserRequest
import com.zalvaza.himabu.api.request.ReadAttachmentRequest
import com.zalvaza.himabu.api.request.SearchUsersRequest
import com.zalvaza.himabu.api.request.WebRtcFeedbackRequest
import com.zalvaza.himabu.api.request.WebRtcJoinRequest
import com.zalvaza.himabu.api.request.WebRtcReportRequest
import com.zalvaza.himabu.api.response.CreateChatRoomResponse
import com.zalvaza.himabu.api.response.CreateGroupResponse
import com.zalvaza.himabu.api.response.CreatePostResponse
import com.zalvaza.himabu.api.response.CreateUserResponse
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetApplicationConfigResponse
import com.zalvaza.himabu.api.response.GetBanWordsResponse
import com.zalvaza.himabu.api.response.GetBlockedUserIdsResponse
import com.zalvaza.himabu.api.response.GetBlockedUsersResponse
import com.zalvaza.himabu.api.response.GetChatRoomResponse
import com.zalvaza.himabu.api.response.GetChatRoomsResponse
import com.zalvaza.himabu.api.response.GetFollowRequestUsersResponse
import com.zalvaza.himabu.api.response.GetFollowUsersResponse
import com.zalvaza.himabu.api.response.GetFootprintsResponse
import com.zalvaza.himabu.api.response.GetGifsDataResponse
import com.zalvaza.himabu.api.response.GetGroupCategoriesResponse
import com.zalvaza.himabu.api.response.GetGroupResponse
import com.zalvaza.himabu.api.response.GetGroupUserResponse
import com.zalvaza.himabu.api.response.GetGroupsResponse
import com.zalvaza.himabu.api.response.GetHimaUsersResponse
import com.zalvaza.himabu.api.response.GetMessagesResponse
import com.zalvaza.himabu.api.response.GetPhoneStatusResponse
import com.zalvaza.himabu.api.response.GetPostLikersResponse
import com.zalvaza.himabu.api.response.GetPostResponse
import com.zalvaza.himabu.api.response.GetPostTagsResponse
import com.zalvaza.himabu.api.response.GetPostsResponse
import com.zalvaza.himabu.api.response.GetRecommendedUserIdsResponse
import com.zalvaza.himabu.api.response.GetSocialShareUsersResponse
import com.zalvaza.himabu.api.response.GetStickerPacksResponse
import com.zalvaza.himabu.api.response.GetTwilioTokenResponse
import com.zalvaza.himabu.api.response.GetUnreadStatusResponse
import com.zalvaza.himabu.api.response.GetUserActivitiesResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.api.response.GetUserReviewsResponse
import com.zalvaza.himabu.api.response.GetUserTimestampResponse
import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import com.zalvaza.himabu.api.response.JoinWebRTCRoomResponse
import com.zalvaza.himabu.api.response.LikePostsResponse
import com.zalvaza.himabu.api.response.NotificationSettingsResponse
import com.zalvaza.himabu.api.response.ReportInAppResponse
import com.zalvaza.himabu.api.response.SendMessageResponse
import com.zalvaza.himabu.api.response.VoteSurveyResponse
import com.zalvaza.himabu.model.Post

import io.reactivex.Maybe

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * バックエンドAPI
 */
interface HimabuApi {
  // ENDPOINT: アカウント

  @POST("v2/users/sns/connect")
  fun connectAccountWithSns(
    @Body request: LoginSnsUserRequest
  ): Maybe<EmptyResponse>

  /**
   * Sends only the provider name as a single multipart field, whereas connectAccountWithSns posts
   * a whole LoginSnsUserRequest as a serialized body; the Maybe only reports whether the request
   * succeeded.
   */
  @POST("v2/users/sns/disconnect")
  @Multipart
  fun disconnectAccountWithSns(
    @Part("provider") provider: String
  ): Maybe<EmptyResponse>

  /**
   * パスワードをリセット
   */
  @POST("v2/users/forgot_password")
  @Multipart
  fun forgotPassword(
    @Part("email") email: String
  ): Maybe<EmptyResponse>

  /**
   * ユーザー作成
   */
  @POST("api/v3/users")
  @Multipart
  fun createUser(
    @Part("app_version") appVersion: String,
    @Part("timestamp") timestamp: Long,
    @Part("api_key") apiKey: String,
    @Part("signed_version") signedVersion: String,
    @Part("signed_info") signedInfo: String,
    @Part("uuid") uuid: String,
    @Part("nickname") nickname: String,
    @Part("biography") biography: String,
    @Part("school_type") schoolType: Int?,
    @Part("grade") grade: Int?,
    @Part("prefecture") prefecture: String,
    @Part("gender") gender: Int?,
    @Part("profile_icon\"; filename=\"profile_icon.jpg") profileIcon: RequestBody? = null,
    @Part("cover_image\"; filename=\"cover_image.jpg") coverImage: RequestBody? = null
  ): Maybe<CreateUserResponse>

  /**
   * Takes no parameters, so the POST goes out with an empty body and only the path names the
   * action; callers learn only success or failure from the EmptyResponse.
   */
  @POST("v1/users/create_id_check_activity")
  fun createIdCardCheckingActivity(): Maybe<EmptyResponse>

  /**
   * Both ids are path segments, so readMessage(12, 345) posts to
   * v2/chat_rooms/12/messages/345/read; since both are non-null Longs, the URL is always complete.
   */
  @POST("v2/chat_rooms/{id}/messages/{message_id}/read")
  fun readMessage(@Path("id") id: Long, @Path("message_id") messageId: Long): Maybe<EmptyResponse>

  /**
   * アカウントを削除
   */
  @POST("v2/users/destroy")
  @Multipart
  fun destroyUser(
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<EmptyResponse>

  /**
   * current_password is sent alongside the new email and password in the same request; a null one is left out.
   */
  @POST("v2/users/login_update")
  @Multipart
  fun saveAccountWithEmail(
    @Part("email") email: String,
    @Part("password") password: String,
    @Part("current_password") currentPassword: String?
  ): Maybe<EmptyResponse>

  /**
   * アカウントを復活
   */
  @POST("v2/users/restore")
  @Multipart
  fun restoreUser(
    @Part("user_id") userId: Long,
    @Part("api_key") apiKey: String,
    @Part("uuid") uuid: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<CreateUserResponse>

  /**
   * A parameterless POST that returns EmptyResponse, so the Maybe is the caller's only signal of
   * success or an error.
   */
  @POST("v1/users/hima")
  fun turnOnHima(): Maybe<EmptyResponse>

  /**
   * Unlike sendSubscriptionPayment, it sends no receipt, order, timestamp or signature fields; the
   * request is an empty POST, and the Maybe reports only success or an error.
   */
  @POST("v1/payments/refresh_subscription")
  fun refreshSubscription(): Maybe<EmptyResponse>

  /**
   * 学生証認証のステータスを更新
   */
  @GET("v1/users/refresh_id_check")
  fun refreshIdCardCheckStatus(
    @Query("auuid") auuid: String
  ): Maybe<EmptyResponse>

  /**
   * A plain GET with no query; requestIdCardCheck posts a new request and refreshIdCardCheckStatus
   * needs an auuid query, while this call only reads the current request state.
   */
  @GET("v1/users/id_check_requests")
  fun getIdCardCheckRequest(): Maybe<IdCardCheckRequestResponse>

  /**
   * メール再送
   */
  @POST("v2/users/resend_confirm_email")
  fun resendConfirmEmail(): Maybe<EmptyResponse>

  /**
   * ペナルティを軽減する
   */
  @POST("api/v3/users/{id}/reduce_penalty")
  @Multipart
  fun reduceKentaPenalty(
    @Path("id") id: Long,
    @Part("app_version") appVersion: String,
    @Part("timestamp") timestamp: Long,
    @Part("api_key") apiKey: String,
    @Part("signed_version") signedVersion: String,
    @Part("signed_info") signedInfo: String,
    @Part("uuid") uuid: String
  ): Maybe<EmptyResponse>

  /**
   * アイコンを削除
   */
  @POST("v2/users/remove_profile_photo")
  fun removeUserAvatar(): Maybe<EmptyResponse>

  /**
   * カバー画像を削除
   */
  @POST("v2/users/remove_cover_image")
  fun removeUserCover(): Maybe<EmptyResponse>

  /**
   * ログイン
   */
  @POST("v2/users/sign_in_with_sns")
  fun loginWithSns(
    @Body request: LoginSnsUserRequest
  ): Maybe<CreateUserResponse>

  /**
   * ログイン
   */
  @POST("v2/users/login_with_email")
  fun loginWithEmail(
    @Body request: LoginEmailUserRequest
  ): Maybe<CreateUserResponse>

  /**
   * ペナルティを削除
   */
  @POST("v1/payments/buy_unban")
  @Multipart
  fun removePenalty(
    @Part("receipt_data") receiptData: String,
    @Part("product_id") productId: String,
    @Part("signed_info") signedInfo: String,
    @Part("timestamp") timestamp: Long,
    @Part("store") store: String = "android"
  ): Maybe<EmptyResponse>

  /**
   * ユーザー情報を更新
   */
  @POST("v2/users/edit")
  @Multipart
  fun updateUser(
    @Part("nickname") nickname: String,
    @Part("biography") biography: String,
    @Part("school_type") schoolType: Int?,
    @Part("grade") grade: Int?,
    @Part("prefecture") prefecture: String,
    @Part("gender") gender: Int?,
    @Part("profile_icon\"; filename=\"profile_icon.jpg") profileIcon: RequestBody? = null,
    @Part("cover_image\"; filename=\"cover_image.jpg") coverImage: RequestBody? = null,
    @Part("username") username: String? = null,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<EmptyResponse>

  /**
   * スマートフォンが通話中か確認
   */
  @GET("v1/calls/phone_status/{opponent_id}")
  fun getCallStatus(@Path("opponent_id") opponentId: Long): Maybe<GetPhoneStatusResponse>

  /**
   * Twilioのトークンをもらう
   */
  @GET("v1/calls/twilio_token")
  fun getTwilioToken(): Maybe<GetTwilioTokenResponse>

  /**
   * ユーザーを取得
   */
  @GET("v1/users/qr_codes/{qr}")
  fun getUserFromQr(@Path("qr") qr: String): Maybe<GetUserResponse>

  /**
   * ユーザーを取得
   */
  @GET("v2/users/{id}")
  fun getUserProfile(@Path("id") id: Long): Maybe<GetUserResponse>

  /**
   * ユーザーを取得
   */
  @GET("v2/users/fresh/{id}")
  fun getFreshUser(@Path("id") id: Long): Maybe<GetUserResponse>

  /**
   * ユーザーを取得
   */
  @GET("v2/users/info/{id}")
  fun getCallParticipant(@Path("id") id: Long): Maybe<GetUserResponse>

  /**
   * QRコード画像
   */
  @POST("v2/users/generate_qr")
  fun generateUserQrCode(): Maybe<GetUserResponse>

  /**
   * The action string fills one path segment, which lets a single method reach several v1/payments
   * endpoints; Retrofit percent-encodes it, so a slash in action stays inside that one segment.
   * store has a Kotlin default of "android" and is still sent as a part. timestamp and signed_info
   * travel together, as in the other signed payment calls.
   */
  @POST("v1/payments/{action}")
  @Multipart
  fun sendPayment(
    @Path("action") action: String,
    @Part("receipt_data") receiptData: String,
    @Part("play_signature") playSignature: String,
    @Part("product_id") productId: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String,
    @Part("store") store: String = "android"
  ): Maybe<EmptyResponse>

  /**
   * Differs from sendPayment in two ways: its path is fixed to v1/payments/subscribe, and it sends
   * an order_id part where sendPayment sends play_signature. store again defaults to "android" and
   * is always included in the form.
   */
  @POST("v1/payments/subscribe")
  @Multipart
  fun sendSubscriptionPayment(
    @Part("receipt_data") receiptData: String,
    @Part("order_id") orderId: String,
    @Part("product_id") productId: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String,
    @Part("store") store: String = "android"
  ): Maybe<EmptyResponse>

  /**
   * 学生証認証をリクエスト
   */
  @POST("v1/users/request_id_check")
  @Multipart
  fun requestIdCardCheck(
    @Part("required") required: Boolean,
    @Part("reason") reason: String = "",
    @Part("claim_free_vip") claimFreeVip: Boolean? = null
  ): Maybe<EmptyResponse>

  /**
   * timestamp and signed_info travel as a pair here, as in the other signed payment calls. snsName
   * is always sent; a null snsId or snsObjectId is left out.
   */
  @POST("v1/payments/share_for_vip")
  @Multipart
  fun shareForVip(
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String,
    @Part("sns_name") snsName: String,
    @Part("sns_id") snsId: String?,
    @Part("sns_object_id") snsObjectId: String?
  ): Maybe<EmptyResponse>

  /**
   * デバイストークンを送信
   */
  @POST("v1/users/device_tokens/new")
  @Multipart
  fun sendToken(
    @Part("device_token") deviceToken: String,
    @Part("device_type") deviceType: String,
    @Part("uuid") uuid: String
  ): Maybe<EmptyResponse>

  /**
   * A List bound to user_ids[] makes Retrofit add one part per element under that same name, so
   * listOf(3L, 5L) produces two user_ids[] parts; an empty list adds none. room_id and room_url
   * are always sent.
   */
  @POST("v1/calls/invite")
  @Multipart
  fun inviteUsersToCall(
    @Part("user_ids[]") userIds: List<Long>,
    @Part("room_id") roomId: Long,
    @Part("room_url") roomUrl: String
  ): Maybe<EmptyResponse>

  /**
   * The conference id goes in the path here, while startConferenceCall and finishConferenceCall
   * send theirs as a conference_id part; the user ids expand to one part per element.
   */
  @POST("v1/calls/conference_calls/{conference_call_id}/invite")
  @Multipart
  fun inviteUsersToConferenceCall(
    @Path("conference_call_id") conferenceCallId: Long,
    @Part("user_ids[]") userIds: List<Long>
  ): Maybe<EmptyResponse>

  /**
   * Sends the numeric conference_id and the string call_sid as two form parts;
   * finishConferenceCall sends exactly the same pair and differs only in its path.
   */
  @POST("v1/calls/start_conference_call")
  @Multipart
  fun startConferenceCall(
    @Part("conference_id") conferenceId: Long,
    @Part("call_sid") callSid: String
  ): Maybe<EmptyResponse>

  /**
   * Posts to leave_conference_call with the same conference_id and call_sid parts as
   * startConferenceCall, so a caller holding the pair from the start can reuse it here.
   */
  @POST("v1/calls/leave_conference_call")
  @Multipart
  fun finishConferenceCall(
    @Part("conference_id") conferenceId: Long,
    @Part("call_sid") callSid: String
  ): Maybe<EmptyResponse>

  /**
   * 電話番号認証を送信
   */
  @POST("v1/verify/submit")
  @Multipart
  fun submitMobileVerification(@Part("code") code: String): Maybe<EmptyResponse>

  /**
   * 電話番号変更
   */
  @POST("v1/users/edit")
  @Multipart
  fun updateMobileNumber(
    @Part("nickname") nickname: String,
    @Part("mobile_number") mobileNumber: String
  ): Maybe<EmptyResponse>

  /**
   * 電話番号認証をリクエスト
   */
  @GET("v1/verify/call")
  fun verifyMobileNumberWithCall(): Maybe<EmptyResponse>

  /**
   * 電話番号認証をリクエスト
   */
  @GET("v1/verify/sms")
  fun verifyMobileNumberWithSms(): Maybe<EmptyResponse>

  // ENDPOINT: メイン

  /**
   * 画面スクショを報告
   */
  @POST("v1/chat_rooms/{id}/screen_captured")
  fun sendChatMediaScreenshotNotification(@Path("id") id: Long): Maybe<EmptyResponse>

  /**
   * 画面スクショを報告
   */
  @POST("v2/users/{id}/screenshot_notification")
  fun sendAvatarScreenshotNotification(@Path("id") id: Long): Maybe<EmptyResponse>

  /**
   * 投稿を既読する
   */
  @POST("v1/posts/{id}/read")
  fun readGroupPost(@Path("id") id: Long): Maybe<EmptyResponse>

  // ENDPOINT: グループと投稿

  @POST("v1/groups/{id}/accept/{userId}")
  fun acceptUserRequestGroup(
    @Path("id") id: Long,
    @Path("userId") userId: Long
  ): Maybe<EmptyResponse>

  /**
   * 写真を追加
   */
  @PUT("v2/{type}/{type_id}/report/{report_id}")
  @Multipart
  fun updateReportImages(
    @Path("type") type: String,
    @Path("type_id") typeId: Long,
    @Path("report_id") reportId: Long,
    @Part("screenshot\"; filename=\"screenshot.jpg") screenshot: RequestBody?,
    @Part("screenshot_2\"; filename=\"screenshot_2.jpg") screenshot2: RequestBody?,
    @Part("screenshot_3\"; filename=\"screenshot_3.jpg") screenshot3: RequestBody?,
    @Part("screenshot_4\"; filename=\"screenshot_4.jpg") screenshot4: RequestBody?
  ): Maybe<ReportInAppResponse>

  /**
   * Both ids go in the path, so (7, 42) posts to v1/groups/7/ban/42; unbanUserFromGroup takes the
   * same pair under unban.
   */
  @POST("v1/groups/{id}/ban/{userId}")
  fun banUserFromGroup(@Path("id") id: Long, @Path("userId") userId: Long): Maybe<EmptyResponse>

  /**
   * ブロック
   */
  @POST("v1/users/{id}/block")
  fun blockUser(@Path("id") id: Long): Maybe<EmptyResponse>

  /**
   * An HTTP DELETE with both ids in the path and no body, so (1, 99) targets
   * v2/users/1/footprints/99; both are non-null Longs, so the path is always fully filled.
   */
  @DELETE("v2/users/{user_id}/footprints/{footprint_id}")
  fun deleteFootPrint(@Path("user_id") userId: Long, @Path("footprint_id") footprintId: Long): Maybe<EmptyResponse>

  /**
   * The single-user form: the id fills the path, whereas followUsers posts to v2/users/follow and
   * carries many ids as query parameters.
   */
  @POST("v2/users/{id}/follow")
  fun followUser(@Path("id") id: Long): Maybe<EmptyResponse>

  @POST("v2/users/follow")
  fun followUsers(@Query("user_ids[]") userIds: List<Long>): Maybe<EmptyResponse>

  /**
   * Paging uses a cursor: from_follow_id is sent only when not null, so the first page passes null
   * and later pages pass the last id received. The SearchUsersRequest filters go in the request
   * body, so this read is made as a POST rather than a GET.
   */
  @POST("v2/users/{id}/list_followings")
  fun getUserFollowings(
    @Path("id") id: Long,
    @Query("from_follow_id") fromFollowId: Long? = null,
    @Body request: SearchUsersRequest
  ): Maybe<GetFollowUsersResponse>

  /**
   * Has the same shape as getUserFollowings, differing only in the list_followers path: a null
   * cursor is left out for the first page, and the search filters are sent in the body.
   */
  @POST("v2/users/{id}/list_followers")
  fun getUserFollowers(
    @Path("id") id: Long,
    @Query("from_follow_id") fromFollowId: Long? = null,
    @Body request: SearchUsersRequest
  ): Maybe<GetFollowUsersResponse>

  /**
   * The cursor here is a timestamp, not an id; null, the default, leaves from_timestamp out and
   * requests the first page.
   */
  @GET("v2/users/follow_requests")
  fun getUserFollowRequest(
    @Query("from_timestamp") fromTimestamp: Long? = null
  ): Maybe<GetFollowRequestUsersResponse>

  /**
   * The action string is sent unchecked as a multipart field, and this interface fixes no set of
   * allowed values, so a wrong value only fails at the server.
   */
  @POST("v2/users/{target_id}/follow_request")
  @Multipart
  fun takeActionFollowRequest(
    @Path("target_id") targetId: Long,
    @Part("action") action: String
  ): Maybe<EmptyResponse>

  /**
   * The inverse of followUser, taking the same single path id and posting to unfollow.
   */
  @POST("v2/users/{id}/unfollow")
  fun unfollowUser(@Path("id") id: Long): Maybe<EmptyResponse>

  /**
   * The counterpart of blockUser, but it posts under v2/users while blockUser posts under
   * v1/users; both take only the user id in the path.
   */
  @POST("v2/users/{id}/unblock")
  fun unblockUser(@Path("id") id: Long): Maybe<EmptyResponse>

  /**
   * ブロックリストを取得
   */
  @GET("v1/users/block_ids")
  fun getBlockedUserIds(): Maybe<GetBlockedUserIdsResponse>

  /**
   * ブロックリストを取得
   */
  @POST("v2/users/blocked")
  fun getBlockedUsers(
    @Query("from_id") fromId: Long? = null,
    @Body request: SearchUsersRequest
  ): Maybe<GetBlockedUsersResponse>

  /**
   * fromId has no default, so every caller must pass it, even when it is null; number and mode
   * default to null and are then left out. For example, getFootPrints(null) requests
   * v2/users/footprints with no query at all.
   */
  @GET("v2/users/footprints")
  fun getFootPrints(
    @Query("from_id") fromId: Long?,
    @Query("number") number: Int? = null,
    @Query("mode") mode: String? = null
  ): Maybe<GetFootprintsResponse>

  /**
   * The cursor from_hima_id and the count both default to null, and null query values are left
   * out, so getHimaUsers() sends a bare GET that carries no paging fields.
   */
  @GET("v2/users/hima_users")
  fun getHimaUsers(
    @Query("from_hima_id") fromHimaId: Long? = null,
    @Query("number") number: Int? = null
  ): Maybe<GetHimaUsersResponse>

  /**
   * ランキング
   */
  @GET("v1/users/ranking")
  fun getRankingUsers(@Query("mode") mode: String): Maybe<GetUsersResponse>

  /**
   * おすすめユーザーを取得
   */
  @GET("v1/users/recommended_users")
  fun getRecommendedUsers(@Query("random") random: Boolean = false): Maybe<GetUsersResponse>

  /**
   * Unlike searchUsers, school_type and grade are non-null Ints here, so both are present in every
   * request.
   */
  @GET("v1/users/login_everyday_users")
  fun getLoginEverydayUsers(
    @Query("school_type") schoolType: Int, @Query("grade") grade: Int
  ): Maybe<GetUsersResponse>

  /**
   * おすすめユーザーを取得
   */
  @GET("/v1/users/all_recommended_users")
  fun getRecommendedUserIds(): Maybe<GetRecommendedUserIdsResponse>

  /**
   * Takes no parameters and lives under the api/v3 prefix; it returns the same GetUsersResponse
   * type as getRecommendedUsers.
   */
  @GET("api/v3/users/user_recommendations")
  fun getUserRecommendations(): Maybe<GetUsersResponse>

  /**
   * The trailing slash is part of the path that is sent, so a call requests
   * v2/users/list_uuid/?uuid= followed by the given value, and it carries a single uuid.
   */
  @GET("v2/users/list_uuid/")
  fun getUsersFromUuid(@Query("uuid") uuid: String): Maybe<GetUsersResponse>

  /**
   * Every filter is nullable, and null ones are left out, so only the chosen filters reach the
   * query; for example, searchUsers(1, null, null, 2, null, null) sends school_type=1&gender=2.
   * Only fromTimestamp, the paging cursor, has a default, so callers must list the other six
   * filters explicitly.
   */
  @GET("v1/users/search")
  fun searchUsers(
    @Query("school_type") schoolType: Int?,
    @Query("grade") grade: Int?,
    @Query("prefecture") prefecture: String?,
    @Query("gender") gender: Int?,
    @Query("nickname") nickname: String?,
    @Query("biography") biography: String?,
    @Query("from_timestamp") fromTimestamp: Long? = null
  ): Maybe<GetUsersResponse>

  /**
   * ひとことレビュー
   */
  @POST("v2/users/reviews/{id}")
  @Multipart
  fun createUserReview(
    @Path("id") id: Long,
    @Part("comment") comment: String,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<EmptyResponse>

  /**
   * ひとことレビュー
   */
  @POST("v1/users/reviews/mass_update")
  @Multipart
  fun updateReviews(
    @Part("action") action: String,
    @Part("reviews_ids[]") reviewsIds: List<Long>
  ): Maybe<EmptyResponse>

  /**
   * ひとことレビュー
   */
  @GET("v1/users/reviews/{id}")
  fun getUserReviews(
    @Path("id") id: Long,
    @Query("from_id") fromId: Long?,
    @Query("not_active") notActive: Boolean
  ): Maybe<GetUserReviewsResponse>

  /**
   * ひとことレビュー
   */
  @GET("v1/users/reviews/mine")
  fun getMyReviews(@Query("from_id") fromId: Long?, @Query("user_id") userId: Long? = null): Maybe<GetUserReviewsResponse>

  /**
   * ユーザー取得
   */
  @GET("v2/users/social_shared_users")
  fun getSocialSharedUsers(
    @Query("sns_name") snsName: String, @Query("number") number: Int?, @Query("from_id") fromId: Long?
  ): Maybe<GetSocialShareUsersResponse>

  /**
   * 時間を取得
   */
  @GET("v2/users/timestamp")
  fun getTimestamp(): Maybe<GetUserTimestampResponse>

  /**
   * A POST whose only data is the sns_name query parameter; no body and no form parts are sent.
   */
  @POST("v2/users/social_shared")
  fun postSocialShared(@Query("sns_name") snsName: String): Maybe<EmptyResponse>

  /**
   * アンケートに投票
   */
  @POST("/v2/surveys/{id}/vote")
  @Multipart
  fun voteSurvey(@Path("id") id: Long, @Part("choice_id") choiceId: Long): Maybe<VoteSurveyResponse>

  /**
   * アクティビティ
   */
  @GET("api/v3/users/activities")
  fun getUserActivities(
    @Query("page") page: Int = START_PAGE,
    @Query("root_repost_review_invitation") rootRepostReviewInvitation: Boolean?,
    @Query("repost_review_invitation") repostReviewInvitation: Boolean?
  ): Maybe<GetUserActivitiesResponse>

  /**
   * タイムライン
   */
  @GET("v2/posts/noreply_timeline")
  fun getNoReplyTimeline(
    @Query("from_post_id") fromPostId: Long? = null, @Query("for_vip") forVip: Boolean
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v2/posts/following_timeline")
  fun getFollowingTimeline(
    @Query("from_post_id") fromPostId: Long? = null
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v2/posts/timeline")
  fun getTimeline(
    @Query("from_post_id") fromPostId: Long? = null, @Query("for_vip") forVip: Boolean
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v1/posts/call_timeline")
  fun getCallTimeline(
    @Query("from_post_id") fromPostId: Long? = null, @Query("number") number: Int? = null, @Query("for_vip") forVip: Boolean
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v1/posts/call_followers_timeline")
  fun getFollowingCallTimeline(
    @Query("from_post_id") fromPostId: Long? = null, @Query("number") number: Int? = null
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v2/posts/user_timeline")
  fun getTimelineForUser(
    @Query("user_id") userId: Long, @Query("from_post_id") fromPostId: Long? = null
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v2/posts/group_timeline")
  fun getTimelineForGroup(
    @Query("group_id") groupId: Long, @Query(
    "from_post_id"
  ) fromPostId: Long? = null, @Query("reverse") reverse: Boolean? = false
  ): Maybe<GetPostsResponse>

  /**
   * タイムライン
   */
  @GET("v2/posts/{id}/reposts")
  fun getPostReposts(
    @Path("id") id: Long, @Query("from_post_id") fromPostId: Long? = null
  ): Maybe<GetPostsResponse>

  /**
   * 投稿
   */
  @POST("v1/posts/delete_all_post")
  fun deleteAllPost(): Maybe<EmptyResponse>

  /**
   * 投稿
   */
  @GET("v2/posts/mine")
  fun getMyPosts(
    @Query("from_post_id") fromPostId: Long? = null,
    @Query("number") number: Int = 50,
    @Query("include_group_post") friendsTimeline: Boolean? = true
  ): Maybe<GetPostsResponse>

  /**
   * 投稿
   */
  @GET("v2/conversations/{id}")
  fun getConversation(
    @Path("id") id: Long,
    @Query("group_id") groupId: Long? = null,
    @Query("from_post_id") fromPostId: Long? = null,
    @Query("reverse") reverse: Boolean = false
  ): Maybe<GetPostsResponse>

  /**
   * 投稿
   */
  @GET("v2/posts/multiple")
  fun getPosts(
    @Query("post_ids[]") postIds: List<Long>
  ): Maybe<GetPostsResponse>

  /**
   * 投稿
   */
  @GET("v2/posts/{id}")
  fun getPost(
    @Path("id") id: Long
  ): Maybe<GetPostResponse>

  /**
   * 投稿を作成
   */
  @POST("v2/posts/new")
  @Multipart
  fun createPost(
    @Part("text") text: String,
    @Part("font_size") fontSize: Int? = null,
    @Part("color") color: Int? = null,
    @Part("in_reply_to") inReplyTo: Long? = null,
    @Part("group_id") groupId: Long? = null,
    @Part("post_type") postType: String? = null,
    @Part("mention_ids[]") mentionIds: List<Long>? = null,
    @Part("choices[]") choices: List<String>? = null,
    @Part("attachment\"; filename=\"attachment.jpg") attachment: RequestBody? = null,
    @Part("attachment_2\"; filename=\"attachment.jpg") attachment2: RequestBody? = null,
    @Part("attachment_3\"; filename=\"attachment.jpg") attachment3: RequestBody? = null,
    @Part("attachment_4\"; filename=\"attachment.jpg") attachment4: RequestBody? = null,
    @Part("attachment_5\"; filename=\"attachment.jpg") attachment5: RequestBody? = null,
    @Part("attachment_6\"; filename=\"attachment.jpg") attachment6: RequestBody? = null,
    @Part("attachment_7\"; filename=\"attachment.jpg") attachment7: RequestBody? = null,
    @Part("attachment_8\"; filename=\"attachment.jpg") attachment8: RequestBody? = null,
    @Part("attachment_9\"; filename=\"attachment.jpg") attachment9: RequestBody? = null,
    @Part("video_file_name") videoFileName: String? = null,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<Post>

  /**
   * Shares an existing item named by shareable_type and shareable_id instead of uploading content.
   * It carries the same uuid, api_key, timestamp and signed_info set as createPost and, like
   * createPost, returns a Post directly. fontSize is nullable but has no default, so callers must
   * pass it, and null leaves the part out.
   */
  @POST("v2/posts/new_share_post")
  @Multipart
  fun createSharePost(
    @Part("shareable_type") shareableType: String,
    @Part("shareable_id") shareableId: Long,
    @Part("text") text: String,
    @Part("font_size") fontSize: Int?,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<Post>

  /**
   * Unlike createPost, it sends no signing fields and no attachments, and it returns a
   * CreatePostResponse instead of a Post; every field except text defaults to null and is then
   * left out of the form.
   */
  @POST("v1/posts/new_conference_call")
  @Multipart
  fun createConferenceCallPost(
    @Part("text") text: String,
    @Part("font_size") fontSize: Int? = null,
    @Part("color") color: Int? = null,
    @Part("group_id") groupId: Long? = null,
    @Part("call_type") callType: String? = null
  ): Maybe<CreatePostResponse>

  /**
   * リポストを作成
   */
  @POST("v1/posts/repost")
  @Multipart
  fun createRepost(
    @Part("post_id") postId: Long,
    @Part("text") text: String? = null,
    @Part("group_id") groupId: Long? = null,
    @Part("font_size") fontSize: Int? = null,
    @Part("color") color: Int? = null,
    @Part("mention_ids[]") mentionIds: List<Long>? = null
  ): Maybe<CreatePostResponse>

  /**
   * The leading slash makes Retrofit resolve this path from the host root, so any path segment in
   * the base URL is not prepended, whereas createGroupPinPost uses a relative path. group_id is
   * sent as a query parameter, and the DELETE has no body.
   */
  @DELETE("/v2/posts/group_pinned_post")
  fun deleteGroupPinPost(@Query("group_id") groupId: Long): Maybe<EmptyResponse>

  /**
   * No id is sent, because the path alone names the pinned_post resource; like deleteGroupPinPost,
   * its leading slash resolves from the host root, while createPinPost uses the relative form.
   */
  @DELETE("/v2/posts/pinned_post")
  fun deletePinPost(): Maybe<EmptyResponse>

  /**
   * A PUT whose post_id is a multipart field; it takes no group id, unlike createGroupPinPost,
   * which targets group_pinned_post.
   */
  @PUT("v2/posts/pinned_post")
  @Multipart
  fun createPinPost(
    @Part("post_id") postId: Long
  ): Maybe<EmptyResponse>

  /**
   * Both ids are sent as form parts in the PUT body, whereas deleteGroupPinPost sends group_id as
   * a query parameter.
   */
  @PUT("v2/posts/group_pinned_post")
  @Multipart
  fun createGroupPinPost(
    @Part("post_id") postId: Long,
    @Part("group_id") groupId: Long
  ): Maybe<EmptyResponse>

  /**
   * A lookup made as a POST, with the tag sent as a multipart part instead of in the query string;
   * the results come back as a GetPostTagsResponse.
   */
  @POST("v1/posts/recommended_tag")
  @Multipart
  fun getRecommendedPostTags(@Part("tag") tag: String): Maybe<GetPostTagsResponse>

  /**
   * いいね
   */
  @POST("v2/posts/like")
  @Multipart
  fun likePosts(@Part("post_ids[]") postIds: List<Long>): Maybe<LikePostsResponse>

  /**
   * The callId parameter fills the {id} post segment, so unlikePost(5) posts to v1/posts/5/unlike;
   * this removes one like at a time, whereas likePosts sends a batch of ids.
   */
  @POST("v1/posts/{id}/unlike")
  fun unlikePost(
    @Path("id") callId: Long
  ): Maybe<EmptyResponse>

  /**
   * 投稿を削除
   */
  @POST("v2/posts/mass_destroy")
  @Multipart
  fun removePosts(
    @Part("posts_ids[]") postsIds: List<Long>
  ): Maybe<EmptyResponse>

  /**
   * The tag is a path segment, so Retrofit percent-encodes it, and a tag that holds a slash or
   * non-ASCII text still stays one segment. The cursor and the count both default to null and are
   * then left out.
   */
  @GET("v2/posts/tags/{tag}")
  fun getHashtagTimeline(
    @Path("tag") tag: String,
    @Query("from_post_id") fromPostId: Long? = null,
    @Query("number") number: Int? = null
  ): Maybe<GetPostsResponse>

  /**
   * from_id is the paging cursor; the default null leaves it out and requests the first page of
   * likers.
   */
  @GET("v1/posts/{id}/likers")
  fun getPostLikers(
    @Path("id") id: Long,
    @Query("from_id") fromId: Long? = null
  ): Maybe<GetPostLikersResponse>

  // ENDPOINT: ステッカー

  /**
   * ステッカー取得
   */
  @GET("v2/sticker_packs")
  fun getStickerPacks(): Maybe<GetStickerPacksResponse>

  // ENDPOINT: GIF

  /**
   * GIF取得
   */
  @GET("v1/users/gif_data")
  fun getGifsData(): Maybe<GetGifsDataResponse>

  /**
   * Shares its path with setNotificationEnable: this GET reads the settings, and the POST changes
   * one mode at a time.
   */
  @GET("v1/users/additonal_notification_setting")
  fun getNotificationSettings(): Maybe<NotificationSettingsResponse>

  /**
   * Reads the settings for one chat room; setChatRoomNotificationSettings posts to the same path
   * with the new value.
   */
  @GET("v2/notification_settings/chat_rooms/{id}")
  fun getChatRoomNotificationSettings(@Path("id") id: Long): Maybe<NotificationSettingsResponse>

  /**
   * The per-group counterpart: setGroupNotificationSettings posts to the same path and returns the
   * same NotificationSettingsResponse type.
   */
  @GET("v2/notification_settings/groups/{id}")
  fun getGroupNotificationSettings(@Path("id") id: Long): Maybe<NotificationSettingsResponse>

  /**
   * on is an Int, not a Boolean, so the number passed is sent as it stands; mode names the setting
   * that changes and is not checked here.
   */
  @POST("v1/users/additonal_notification_setting")
  @Multipart
  fun setNotificationEnable(
    @Part("mode") mode: String,
    @Part("on") on: Int
  ): Maybe<EmptyResponse>

  /**
   * notification_chat is a non-null Int, so the part is always sent; unlike the group variant,
   * this returns EmptyResponse rather than the updated settings.
   */
  @POST("v2/notification_settings/chat_rooms/{id}")
  @Multipart
  fun setChatRoomNotificationSettings(
    @Path("id") id: Long,
    @Part("notification_chat") notificationChat: Int
  ): Maybe<EmptyResponse>

  /**
   * The sound is sent as a plain string part, and no value is validated in this interface.
   */
  @POST("v1/users/notification_sound")
  @Multipart
  fun setNotificationSound(
    @Part("notification_sound") notificationSound: String
  ): Maybe<EmptyResponse>

  /**
   * Posts to v1/users/edit, the same path updateMobileNumber uses; both require a non-null
   * nickname part alongside the one field they change, so a caller needs the current nickname at
   * hand.
   */
  @POST("v1/users/edit")
  @Multipart
  fun setPrivateEnable(
    @Part("nickname") nickname: String,
    @Part("is_private") isPrivate: Boolean
  ): Maybe<EmptyResponse>

  /**
   * Each of the three settings is a nullable Int, and a null one is left out, so only the non-null
   * settings reach the form; the response returns the settings as a NotificationSettingsResponse.
   */
  @POST("v2/notification_settings/groups/{id}")
  @Multipart
  fun setGroupNotificationSettings(
    @Path("id") id: Long,
    @Part("notification_group_post") notificationGroupPost: Int?,
    @Part("notification_group_join") notificationGroupJoin: Int?,
    @Part("notification_group_request") notificationGroupRequest: Int?
  ): Maybe<NotificationSettingsResponse>

  /**
   * The settings host answers under the same base URL as the main API (SETTINGS_API is a relative
   * path), so this call follows the one server setting.
   */
  @GET("$SETTINGS_API/apps/{app}")
  fun getAppConfig(@Path("app") app: String): Maybe<GetApplicationConfigResponse>

  /**
   * page defaults to START_PAGE (0) and number to null, so getGroupCategories() requests ?page=0
   * and leaves the page size out.
   */
  @GET("v1/groups/categories")
  fun getGroupCategories(
    @Query("page") page: Int = START_PAGE, @Query("number") number: Int? = null
  ): Maybe<GetGroupCategoriesResponse>

  // ENDPOINT: 禁止ワード

  /**
   * 禁止ワード取得
   */
  @GET("$SETTINGS_API/banned_words")
  fun getBanWords(): Maybe<GetBanWordsResponse>

  // ENDPOINT: WebRTC

  @POST("$WEBRTC_API/{app_key}/rooms/{room_id}/room_users")
  fun joinWebRTC(
    @Path("app_key") appKey: String,
    @Path("room_id") roomId: String,
    @Body request: WebRtcJoinRequest
  ): Maybe<JoinWebRTCRoomResponse>

  /**
   * All three ids are strings filled into the path after the WEBRTC_API prefix, giving
   * api/v1/apps/{app_key}/rooms/{room_id}/room_users/{user_id}; joinWebRTC posts to the parent
   * room_users path.
   */
  @DELETE("$WEBRTC_API/{app_key}/rooms/{room_id}/room_users/{user_id}")
  fun leaveWebRTC(
    @Path("app_key") appKey: String,
    @Path("room_id") roomId: String,
    @Path("user_id") userId: String
  ): Maybe<EmptyResponse>

  /**
   * Uses the same path as leaveWebRTC with /feedback added, and sends the feedback as a serialized
   * body instead of multipart parts.
   */
  @POST("$WEBRTC_API/{app_key}/rooms/{room_id}/room_users/{user_id}/feedback")
  fun sendWebRTCFeedback(
    @Path("app_key") appKey: String,
    @Path("room_id") roomId: String,
    @Path("user_id") userId: String,
    @Body request: WebRtcFeedbackRequest
  ): Maybe<EmptyResponse>

  /**
   * A sibling of sendWebRTCFeedback on the /report subpath, which carries a WebRtcReportRequest
   * body.
   */
  @POST("$WEBRTC_API/{app_key}/rooms/{room_id}/room_users/{user_id}/report")
  fun reportWebRTCError(
    @Path("app_key") appKey: String,
    @Path("room_id") roomId: String,
    @Path("user_id") userId: String,
    @Body request: WebRtcReportRequest
  ): Maybe<EmptyResponse>

  // ENDPOINT: グループと投稿

  /**
   * グループから招待
   */
  @POST("v1/groups/{id}/invite")
  fun inviteToGroup(
    @Path("id") groupId: Long, @Body request: GroupInviteRequest
  ): Maybe<EmptyResponse>

  /**
   * The list form: user_ids[] expands to one part per id, so several users are sent in a single
   * request, while removeGroupModerator handles one user at a time through the path.
   */
  @POST("v1/groups/{group_id}/deputize/mass")
  @Multipart
  fun setGroupModerators(
    @Path("group_id") groupId: Long, @Part("user_ids[]") userIds: List<Long>
  ): Maybe<EmptyResponse>

  /**
   * The single-user inverse of setGroupModerators, with both ids in the path, so (7, 42) posts to
   * v1/groups/7/fire/42.
   */
  @POST("v1/groups/{group_id}/fire/{user_id}")
  fun removeGroupModerator(
    @Path("group_id") groupId: Long, @Path("user_id") userId: Long
  ): Maybe<EmptyResponse>

  /**
   * Returns a GetGroupResponse rather than an EmptyResponse, so a successful join hands back the
   * group's data.
   */
  @POST("v1/groups/{id}/join")
  fun joinGroup(@Path("id") groupId: Long): Maybe<GetGroupResponse>

  /**
   * Uses DELETE while joinGroup uses POST; groupId is bound to the {id} segment.
   */
  @DELETE("v1/groups/{id}/leave")
  fun leaveGroup(@Path("id") groupId: Long): Maybe<EmptyResponse>

  /**
   * The counterpart of acceptUserRequestGroup, taking the same two path ids.
   */
  @POST("v1/groups/{id}/decline/{userId}")
  fun declineUserRequestGroup(@Path("id") groupId: Long, @Path("userId") userId: Long): Maybe<EmptyResponse>

  /**
   * Pages by number, starting at START_PAGE, whereas the v2 members calls page by a from_id
   * cursor.
   */
  @GET("v1/groups/{id}/members")
  fun getGroupMembers(
    @Path("id") groupId: Long, @Query("page") page: Int = START_PAGE
  ): Maybe<GetUsersResponse>

  /**
   * Uses the same page-number paging as getGroupMembers, on the ban_list path.
   */
  @GET("v1/groups/{id}/ban_list")
  fun getBannedGroupMembers(
    @Path("id") groupId: Long, @Query("page") page: Int = START_PAGE
  ): Maybe<GetUsersResponse>

  /**
   * Shares the v2 members path with getGroupModerators, and the two differ only in their queries:
   * this one always sends a non-null keyword, and a null fromId is left out for the first page.
   */
  @GET("v2/groups/{id}/members")
  fun searchGroupMembers(
    @Path("id") groupId: Long,
    @Query("from_id") fromId: Long?,
    @Query("keyword") keyword: String
  ): Maybe<GetGroupUserResponse>

  /**
   * Hits the same endpoint as searchGroupMembers but sends mode instead of keyword; a null mode is
   * left out, which leaves only from_id when that is set.
   */
  @GET("v2/groups/{id}/members")
  fun getGroupModerators(
    @Path("id") groupId: Long,
    @Query("from_id") fromId: Long?,
    @Query("mode") mode: String?
  ): Maybe<GetGroupUserResponse>

  /**
   * The fixed pending=true query is written into the path string, and Retrofit appends from_id
   * after it when that is non-null, for example v1/groups/7/members?pending=true&from_id=10.
   */
  @GET("v1/groups/{id}/members?pending=true")
  fun getPendingGroupMembers(@Path("id") groupId: Long, @Query("from_id") fromId: Long? = null): Maybe<GetUsersResponse>

  /**
   * The inverse of banUserFromGroup, with the same two-id path shape.
   */
  @POST("v1/groups/{id}/unban/{userId}")
  fun unbanUserFromGroup(@Path("id") groupId: Long, @Path("userId") userId: Long): Maybe<EmptyResponse>

  /**
   * The group form of postSocialShared: the group id goes in the path and sns_name in the query,
   * with no body.
   */
  @POST("v2/groups/{group_id}/social_shared")
  fun postGroupSocialShared(
    @Path("group_id") groupId: Long,
    @Query("sns_name") snsName: String
  ): Maybe<EmptyResponse>

  /**
   * number and fromId are nullable and have no defaults, so callers pass both explicitly, and null
   * values are left out of the query.
   */
  @GET("v2/groups/{group_id}/social_shared_users")
  fun getGroupSocialSharedUsers(
    @Path("group_id") groupId: Long,
    @Query("sns_name") snsName: String,
    @Query("number") number: Int?,
    @Query("from_id") fromId: Long?
  ): Maybe<GetSocialShareUsersResponse>

  /**
   * The target user id travels as the user_id part next to the same uuid, api_key, timestamp and
   * signed_info set that the other signed writes use; all five are non-null, so every part is
   * always sent.
   */
  @POST("v2/groups/{id}/transfer")
  @Multipart
  fun transferGroupOwnership(
    @Path("id") id: Long,
    @Part("user_id") userId: Long,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<EmptyResponse>

  /**
   * A bare POST with only the group id in the path and no body.
   */
  @POST("v1/groups/{id}/remove_cover")
  fun removeGroupCover(@Path("id") groupId: Long): Maybe<EmptyResponse>

  /**
   * Takes no page or cursor parameter, unlike getGroupMembers, and returns a GetUsersResponse.
   */
  @GET("v1/groups/{id}/top_members")
  fun getGroupTopMembers(@Path("id") groupId: Long): Maybe<GetUsersResponse>

  // ENDPOINT: チャットルーム

  @GET("v1/groups/unread_status")
  fun checkGroupUnreadStatus(
    @Query("from_time") fromTime: Long? = null
  ): Maybe<GetUnreadStatusResponse>

  /**
   * チャットルーム
   */
  @GET("v1/chat_rooms/unread_status")
  fun checkChatUnreadStatus(
    @Query("from_time") fromTime: Long? = null
  ): Maybe<GetUnreadStatusResponse>

  /**
   * チャットルーム
   */
  @POST("v1/chat_rooms/{id}/attachments_read")
  fun readAttachment(
    @Path("id") id: Long, @Body request: ReadAttachmentRequest
  ): Maybe<EmptyResponse>

  /**
   * チャットルーム
   */
  @POST("v2/chat_rooms/{id}/invite")
  fun inviteToGroupChatRoom(
    @Path("id") groupId: Long, @Body request: GroupChatRequest
  ): Maybe<EmptyResponse>

  /**
   * チャットルーム
   */
  @POST("v2/chat_rooms/{id}/kick")
  fun kickUsersFromChatRoom(
    @Path("id") chatRoomId: Long, @Body request: GroupChatRequest
  ): Maybe<EmptyResponse>

  /**
   * チャットルーム
   */
  @GET("v2/chat_rooms/{id}")
  fun getChatRoom(
    @Path("id") id: Long = 0L
  ): Maybe<GetChatRoomResponse>

  /**
   * チャットルーム
   */
  @GET("v2/chat_rooms/update")
  fun refreshChatRooms(
    @Query("from_time") fromTime: Long? = null
  ): Maybe<GetChatRoomsResponse>

  /**
   * チャットルーム
   */
  @GET("v2/chat_rooms")
  fun getAllChatRooms(
    @Query("from_timestamp") fromTimestamp: Long? = null
  ): Maybe<GetChatRoomsResponse>

  /**
   * チャットルーム
   */
  @DELETE("v2/chat_rooms/{id}/background")
  fun deleteChatRoomBackground(
    @Path("id") id: Long
  ): Maybe<EmptyResponse>

  /**
   * チャットルーム
   */
  @POST("v1/chat_rooms/mass_destroy")
  @Multipart
  fun removeChatRoom(
    @Part("chat_room_ids[]") chatRoomIds: List<Long>
  ): Maybe<EmptyResponse>

  /**
   * チャットルーム
   */
  @POST("v1/chat_rooms/new")
  @Multipart
  fun createChatRoom(
    @Part("with_user_id") userId: Long,
    @Part("matching_id") matchingId: Long? = null,
    @Part("hima_chat") himaChat: Boolean = false
  ): Maybe<CreateChatRoomResponse>

  /**
   * チャットルーム
   */
  @POST("v2/chat_rooms/new")
  @Multipart
  fun createGroupChatRoom(
    @Part("name") name: String,
    @Part("with_user_ids[]") userIds: List<Long>,
    @Part("icon\"; filename=\"icon.jpg") icon: RequestBody? = null
  ): Maybe<CreateChatRoomResponse>

  /**
   * チャットルーム
   */
  @POST("v2/chat_rooms/{id}/edit")
  @Multipart
  fun editChatRoom(
    @Path("id") id: Long,
    @Part("name") name: String?,
    @Part("icon\"; filename=\"icon.jpg") icon: RequestBody? = null,
    @Part("background\"; filename=\"bg.jpg") background: RequestBody? = null
  ): Maybe<EmptyResponse>

  /**
   * All five values are non-null and always sent: the chat room id goes in the path and the other
   * user's id in opponent_id. It uses the same form as reportGroupInApp and reportPostInApp and
   * returns the same ReportInAppResponse type as updateReportImages.
   */
  @POST("v2/chat_rooms/{chat_room_id}/report")
  @Multipart
  fun reportChatRoomInApp(
    @Path("chat_room_id") chatRoomId: Long,
    @Part("category_id") categoryId: Long,
    @Part("reason") reason: String,
    @Part("email") email: String,
    @Part("opponent_id") opponentId: Long
  ): Maybe<ReportInAppResponse>

  /**
   * グループ
   */
  @GET("v1/groups/{id}")
  fun getGroup(@Path("id") groupId: Long): Maybe<GetGroupResponse>

  /**
   * グループ
   */
  @GET("v2/groups/popular")
  fun getPopularGroups(@Query("page") page: Int = START_PAGE, @Query("mode") mode: String, @Query("from_timestamp") fromTimestamp: Long? = null):
      Maybe<GetGroupsResponse>

  /**
   * グループ
   */
  @GET("v2/groups")
  fun getGroupsInCategory(
    @Query("page") page: Int = START_PAGE, @Query("group_category_id") categoryId: Long, @Query("from_timestamp") fromTimestamp: Long? = null
  ): Maybe<GetGroupsResponse>

  /**
   * グループ
   */
  @GET("v2/groups")
  fun searchGroup(@Query("page") page: Int = START_PAGE, @Query("keyword") keyword: String, @Query("from_timestamp") fromTimestamp: Long? = null):
      Maybe<GetGroupsResponse>

  /**
   * グループ
   */
  @GET("v2/groups")
  fun getGroups(@Query("page") page: Int = START_PAGE, @Query("from_timestamp") fromTimestamp: Long? = null): Maybe<GetGroupsResponse>

  /**
   * マイグループ
   */
  @GET("v2/groups/mine")
  fun getMyGroups(@Query("page") page: Int = START_PAGE, @Query("from_timestamp") fromTimestamp: Long? = null): Maybe<GetGroupsResponse>

  /**
   * グループ
   */
  @GET("v1/groups/user_group_list")
  fun getUserGroups(@Query("page") page: Int = START_PAGE, @Query("user_id") userId: Long): Maybe<GetGroupsResponse>

  /**
   * グループ
   */
  @POST("v2/groups/{group_id}/report")
  @Multipart
  fun reportGroupInApp(
    @Path("group_id") groupId: Long,
    @Part("category_id") categoryId: Long,
    @Part("reason") reason: String,
    @Part("email") email: String,
    @Part("opponent_id") opponentId: Long
  ): Maybe<ReportInAppResponse>

  /**
   * 投稿
   */
  @POST("v2/posts/{post_id}/report")
  @Multipart
  fun reportPostInApp(
    @Path("post_id") postId: Long,
    @Part("category_id") categoryId: Long,
    @Part("reason") reason: String,
    @Part("email") email: String,
    @Part("opponent_id") opponentId: Long
  ): Maybe<ReportInAppResponse>

  /**
   * Sends the same category, reason and email parts as the other report calls but has no
   * opponent_id part, because the reported user is already the path id.
   */
  @POST("v2/users/{user_id}/report")
  @Multipart
  fun reportUserInApp(
    @Path("user_id") userId: Long,
    @Part("category_id") categoryId: Long,
    @Part("reason") reason: String,
    @Part("email") email: String
  ): Maybe<ReportInAppResponse>

  /**
   * グループ
   */
  @POST("v2/groups/{id}/update")
  @Multipart
  fun updateGroup(
    @Path("id") id: Long,
    @Part("topic") topic: String,
    @Part("description") description: String,
    @Part("is_private") isPrivate: Boolean?,
    @Part("place") place: String,
    @Part("school_type") schoolType: Int?,
    @Part("gender") gender: Int?,
    @Part("group_category_id") categoryId: Long?,
    @Part("cover_image\"; filename=\"group_image.jpg") coverImage: RequestBody? = null,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<GetGroupResponse>

  /**
   * グループ
   */
  @POST("v2/groups/new")
  @Multipart
  fun createGroup(
    @Part("topic") topic: String,
    @Part("description") description: String,
    @Part("is_private") isPrivate: Boolean?,
    @Part("place") place: String,
    @Part("school_type") schoolType: Int?,
    @Part("gender") gender: Int?,
    @Part("group_category_id") categoryId: Long?,
    @Part("cover_image\"; filename=\"group_image.jpg") coverImage: RequestBody? = null,
    @Part("uuid") uuid: String,
    @Part("api_key") apiKey: String,
    @Part("timestamp") timestamp: Long,
    @Part("signed_info") signedInfo: String
  ): Maybe<CreateGroupResponse>

  /**
   * メッセージ
   */
  @GET("v2/chat_rooms/{id}/messages")
  fun getMessages(
    @Path("id") id: Long,
    @Query("from_message_id") fromMessageId: Long? = null,
    @Query("to_message_id") toMessageId: Long? = null
  ): Maybe<GetMessagesResponse>

  /**
   * メッセージ
   */
  @POST("v1/chat_rooms/{id}/messages/new")
  @Multipart
  fun sendMessage(
    @Path("id") id: Long,
    @Part("message_type") messageType: String,
    @Part("text") text: String,
    @Part("font_size") fontSize: Int? = null,
    @Part("gif_image_id") gitImageId: Long? = null,
    @Part("attachment\"; filename=\"image.jpg") attachment: RequestBody? = null,
    @Part("sticker_pack_id") stickerPackId: Long? = null,
    @Part("sticker_id") stickerId: Long? = null
  ): Maybe<SendMessageResponse>

  /**
   * The values are const so they can be inlined into the annotation strings above, as in
   * $SETTINGS_API; the interface can still read the private ones from its own companion.
   */
  companion object {
    const val START_ID = 0L
    // Every page query parameter in this interface defaults to this, so leaving page out requests
    // page 0, which means paging starts at zero.
    const val START_PAGE = 0

    // Paths of the settings host and the WebRTC rooms, relative to the base URL like every call
    private const val SETTINGS_API = "api"
    // When prefixed to the WebRTC paths, joinWebRTC("k", "r", request) posts to
    // api/v1/apps/k/rooms/r/room_users relative to the base URL.
    private const val WEBRTC_API = "api/v1/apps"
  }
}
