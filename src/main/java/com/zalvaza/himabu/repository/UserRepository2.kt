/*
 * Wraps the HTTP API for the signed-in user: each public method starts one or more calls and
 * returns a Maybe, and helper objects built from this instance handle success and persist results
 * into preferences or the Realm store. The login paths lead to completeLoginFor, which clears
 * session data, stores a bare User holding only an id and token, then reloads the profile through
 * refreshUser. Several flows first fetch a server timestamp and pass it, often with the device
 * uuid, to a mapper that makes the real request. Many methods read account.currentUser with !! and
 * so throw when no user is signed in.
 */
package com.zalvaza.himabu.repository

import android.app.Activity
import app.idcard.IdCardChecker
import app.util.EmojiUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.DeviceInfo
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.analytic.AnalyticsTracker
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.api.custom.EmptyRequestBody
import com.zalvaza.himabu.api.request.LoginEmailUserRequest
import com.zalvaza.himabu.api.request.LoginSnsUserRequest
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetBlockedUserIdsResponse
import com.zalvaza.himabu.api.response.GetRecommendedUserIdsResponse
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.api.response.IdCardCheckRequestResponse
import com.zalvaza.himabu.api.response.UserWrapper
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.enumswitch.SnsApp
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.util.RxTwitter
import com.zalvaza.himabu.values.LoginType
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import io.realm.RealmObject
import okhttp3.RequestBody

/**
 * Every collaborator except schoolTypeMapper is internal, so the consumers and mappers constructed
 * with this can reach prefs, api, account and the store directly, as BlockUserConsumer does with
 * prefs.
 */
class UserRepository2(
    internal val prefs: AppPreferences,
    dataStore: RealmStore<in RealmObject>,
    internal val device: DeviceInfo,
    internal val account: SessionManager,
    internal val api: HimabuApi,
    internal val config: HimabuConfig,
    internal val analytics: AnalyticsTracker,
    internal val idCardChecker: IdCardChecker,
    private val schoolTypeMapper: SchoolTypeMapper
) {
    /**
     * This cast is unchecked. Type arguments are erased, so it never fails at runtime, and the
     * store can then be used as holding exactly RealmObject.
     */
    internal val dataStore = dataStore as RealmStore<RealmObject>

    /**
     * The response passes through unchanged; IdCardCheckConsumer sees it as a side effect, and an
     * error skips it.
     */
    fun getIdCardCheckRequest(): Maybe<IdCardCheckRequestResponse> =
        api.getIdCardCheckRequest().doOnSuccess(IdCardCheckConsumer(this))

    /**
     * Authorizes in the given activity, then exchanges the Twitter token and secret for a server
     * login; an empty or failed authorization stops the chain before any API call.
     */
    fun loginWithTwitter(
        activity: Activity,
        twitterAuthClient: TwitterAuthClient
    ): Maybe<GetUserResponse> = RxTwitter.authorize(twitterAuthClient, activity)
        .flatMap { session ->
            val token = session.authToken
            // The apiKey is sent here, unlike connectLine, whose request leaves it out.
            api.loginWithSns(
                LoginSnsUserRequest(
                    apiKey = config.apiKey,
                    provider = "twitter",
                    accessToken = token.token,
                    accessTokenSecret = token.secret
                )
            )
        }
        .flatMap(TwitterLoginMapper(this))

    /**
     * LINE supplies only an access token, so this request carries no token secret.
     */
    fun loginWithLine(accessToken: String): Maybe<GetUserResponse> = api.loginWithSns(
        LoginSnsUserRequest(
            apiKey = config.apiKey,
            provider = "line",
            accessToken = accessToken
        )
    ).flatMap(LineLoginMapper(this))

    /**
     * The cache update runs only on success, so a failed unblock leaves local state untouched.
     */
    fun unblockUser(userId: Long): Maybe<EmptyResponse> {
        return api.unblockUser(userId)
            .doOnSuccess(UpdateUserCacheOnSuccess(this, userId))
    }

    fun getRecommendedUsers(): Maybe<GetRecommendedUserIdsResponse> =
        api.getRecommendedUserIds()
            .doOnSuccess(SaveRecommendedUsers(this))

    /**
     * As with getRecommendedUsers, the ids are saved as a side effect and the response is returned
     * as is.
     */
    fun getBlockedUsers(): Maybe<GetBlockedUserIdsResponse> = api.getBlockedUserIds()
        .doOnSuccess(SaveBlockedUsers(this))

    /**
     * Requires a signed-in user with a nickname: the !! throws NullPointerException when this
     * method is called, before anything subscribes. On success a user fetch and then an SMS
     * verification step run in that order.
     */
    fun updateMobileNumber(mobileNumber: String): Maybe<EmptyResponse> =
        api.updateMobileNumber(
            nickname = account.currentUser?.nickname!!,
            mobileNumber = mobileNumber
        ).flatMap(UserFetchFunction(this))
            .flatMap(VerifySmsFunction(this))

    /**
     * The device uuid is read once, and then a server timestamp is fetched so that
     * CreateUserMapper gets both along with the profile fields. The created user is then loaded,
     * and UserLoadedConsumer2.instance runs only on success.
     */
    fun signUp(
        nickname: String,
        introduction: String?,
        birthYear: Int?,
        birthMonth: Int?,
        prefecture: String?,
        gender: Int?,
        avatarImage: RequestBody?,
        coverImage: RequestBody?
    ): Maybe<GetUserResponse> {
        val uuid = device.deviceUuid
        return api.getTimestamp()
            .flatMap(
                CreateUserMapper(
                    repository = this,
                    uuid = uuid,
                    nickname = nickname,
                    introduction = introduction,
                    birthYear = birthYear,
                    birthMonth = birthMonth,
                    prefecture = prefecture,
                    gender = gender,
                    avatarImage = avatarImage,
                    coverImage = coverImage
                )
            ).flatMap(FetchUserAfterCreate(this))
            .doOnSuccess(UserLoadedConsumer2.instance)
    }

    /**
     * The account id goes with a fresh timestamp to UserRestorer, and UuidLoginMapper finishes the
     * login.
     */
    fun loginWithUuid(id: Long): Maybe<GetUserResponse> = api.getTimestamp()
        .flatMap(UserRestorer(this, id))
        .flatMap(UuidLoginMapper(this))

    /**
     * Takes the nickname from the current user and throws if either is null.
     */
    fun setPrivateEnabled(checked: Boolean): Maybe<GetUserResponse> = api.setPrivateEnable(
        account.currentUser!!.nickname!!, checked
    ).flatMap(FetchUserAfterSave(this))

    /**
     * The API takes the switch as 1 or 0 under a setting key; the mutual-chat and ID-check
     * notification methods follow the same pattern with their own keys.
     */
    fun setPhoneNotificationEnabled(checked: Boolean): Maybe<GetUserResponse> = api.setNotificationEnable(
        "phone_setting", if (checked) 1 else 0
    ).flatMap(FetchUserAfterSync(this))

    fun disconnectSnsAccount(provider: String): Maybe<GetUserResponse> =
        api.disconnectAccountWithSns(provider)
            .flatMap(FetchUserFunction(this))

    /**
     * A null cached code is treated like an empty one. Example: qrCode null becomes empty, so the
     * server generates a code on the io scheduler, UserResponseHandler sees the response and
     * QrCodeMapper extracts the string. A non-empty cached code is emitted with no request.
     */
    fun getQrCode(): Maybe<String> {
        val qrCode = account.currentUser!!.qrCode ?: ""
        return if (qrCode.isEmpty()) {
            api.generateUserQrCode()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(UserResponseHandler(this))
                .map(QrCodeMapper)
        } else Maybe.just(qrCode)
    }

    /**
     * Wrapping in a Completable drops the mapped value: success and empty both complete, and only
     * an error reaches the caller.
     */
    internal fun createSyncCompletable(): Completable =
        Completable.fromMaybe(idCardChecker.fetchUser().flatMap(IdCardCheckMapper(this)))

    /**
     * The device uuid is sent along with the credentials.
     */
    fun loginWithEmail(email: String, password: String): Maybe<GetUserResponse> =
        api.loginWithEmail(
            LoginEmailUserRequest(
                apiKey = config.apiKey,
                email = email,
                password = password,
                uuid = device.deviceUuid
            )
        ).flatMap(EmailLoginMapper(this))

    fun setMutualChatNotificationEnabled(checked: Boolean): Maybe<GetUserResponse> = api.setNotificationEnable(
        "mutual_chat", if (checked) 1 else 0
    ).flatMap(FetchUserAfterAck(this))

    fun submitMobileVerification(code: String): Maybe<GetUserResponse> = api.submitMobileVerification(code)
        .flatMap(FetchUserAfterReport(this))

    // ユーザ情報をローカルに保存
    private fun saveLocalUser(id: Long, token: String) {
        // Only id and token are set; every other field keeps its User default.
        val user = User().apply {
            this.id = id
            accessToken = token
        }
        dataStore.insert(user)
    }

    fun saveAccountWithEmail(
        email: String, analyticsTag: String?, password: String, confirmation: String?
    ): Maybe<GetUserResponse> {
        // The nickname is read before the call and handed to the follow-up step, so a missing user
        // or nickname throws at call time.
        val nickname = account.currentUser!!.nickname!!
        return api.saveAccountWithEmail(email, password, confirmation)
            .flatMap(UserUpdateThenFetch(this, analyticsTag, nickname))
    }

    /**
     * Like signUp, this pairs the device uuid with a fresh server timestamp before the request is
     * built.
     */
    fun reducePenalty(penaltyTimestamp: Long): Maybe<EmptyResponse> {
        val uuid = device.deviceUuid
        return api.getTimestamp()
            .flatMap(KentaPenaltyReducer(this, uuid, penaltyTimestamp))
    }

    /**
     * Unlike loginWithTwitter, the authorized session goes to ConnectTwitterFunction instead of a
     * login request, and FetchUserMapper then runs on its result.
     */
    fun connectTwitter(
        activity: Activity,
        twitterAuthClient: TwitterAuthClient
    ): Maybe<GetUserResponse> = RxTwitter.authorize(twitterAuthClient, activity)
        .flatMap(ConnectTwitterFunction(this))
        .flatMap(FetchUserMapper(this))

    /**
     * No apiKey is sent, unlike loginWithLine; on success ConnectSnsMapper continues with
     * refreshUser.
     */
    fun connectLine(accessToken: String): Maybe<GetUserResponse> = api.connectAccountWithSns(
        LoginSnsUserRequest(
            provider = "line",
            accessToken = accessToken
        )
    ).flatMap(ConnectSnsMapper(this))

    /**
     * Builds one chain: a timestamped profile update, then optional avatar removal, cover removal
     * and school check, each added only when its flag is true, then a final user fetch. Each step
     * receives the previous step's output, so the order of these flatMaps is the order of the
     * requests.
     */
    fun updateProfile(
        nickname: String,
        introduction: String?,
        birthYear: Int?,
        birthMonth: Int?,
        prefecture: String?,
        gender: Int?,
        profileIconImage: RequestBody?,
        profileCoverImage: RequestBody?,
        analyticsTag: String?,
        shouldSubmitPrefecture: Boolean
    ): Maybe<GetUserResponse> {
        val user = account.currentUser!!
        // Example: a non-empty current icon with an EmptyRequestBody gives (true, null), so no
        // icon is uploaded and the removal step is added; a real body gives (false, body) and is
        // uploaded with the update.
        val (removeIcon, iconImage) = checkImageUpload(user.profileIcon, profileIconImage)
        val (removeCover, coverImage) = checkImageUpload(user.coverImage, profileCoverImage)
        return api.getTimestamp()
            .flatMap(
                UpdateUserProfile(
                    this,
                    nickname,
                    introduction,
                    birthYear,
                    birthMonth,
                    prefecture,
                    gender,
                    iconImage,
                    coverImage,
                    analyticsTag
                )
            ).applyIf(removeIcon) {
                // Inside applyIf the receiver is the Maybe, so this@UserRepository2 is needed to
                // pass the repository; removeIcon is always true when this runs.
                flatMap(
                    RemoveAvatarThenFetch(
                        this@UserRepository2,
                        removeIcon
                    )
                )
            }.applyIf(removeCover) {
                flatMap(
                    RemoveCoverThenFetch(
                        this@UserRepository2,
                        removeCover
                    )
                )
            }
            .applyIf(shouldSubmitPrefecture) {
                // shouldSubmitPrefecture is always true when this step is added.
                flatMap(
                    RequestSchoolCheck(
                        this@UserRepository2,
                        shouldSubmitPrefecture
                    )
                )
            }
            .flatMap(FetchUserAfterUpdate(this))

    }

    // 既存の画像に空のボディが渡された場合は削除として扱う
    private fun checkImageUpload(
        current: String?,
        image: RequestBody?
    ): Pair<Boolean, RequestBody?> = if (current.isNullOrEmpty() || image !is EmptyRequestBody) {
        // No current image, or any body that is not an EmptyRequestBody (null included), passes
        // the body through and asks for no removal.
        false to image
    } else {
        // An empty body for an existing image means delete, so nothing is uploaded.
        true to null
    }

    /**
     * Both API calls return the same type, so one doOnSuccess serves either direction;
     * FollowingCountConsumer receives the follow flag.
     */
    fun followUser(id: Long, follow: Boolean): Maybe<EmptyResponse> = api
        .run { if (follow) followUser(id) else unfollowUser(id) }
        .doOnSuccess(FollowingCountConsumer(this, follow))

    /**
     * On success BlockUserConsumer adds userId to prefs.localUserBlockList and posts a
     * UserBlockEvent.
     */
    fun blockUser(userId: Long): Maybe<EmptyResponse> = api.blockUser(userId)
        .doOnSuccess(BlockUserConsumer(this, userId))

    fun setChatRequiredIdCheckNotificationEnabled(checked: Boolean): Maybe<GetUserResponse> =
        api.setNotificationEnable(
            "chat_required_id_check", if (checked) 1 else 0
        ).flatMap(FetchUserAfterEmpty(this))

    fun refreshUser(
        cleanServerCache: Boolean = false,
        skipIdCardCheck: Boolean = false
    ): Maybe<GetUserResponse> {
        // currentUser is read when the method is called, so calling with no signed-in user throws
        // before any request.
        val user = account.currentUser!!
        // Both endpoints return the same response type, and both results are saved with the same
        // skipIdCardCheck flag.
        return when (cleanServerCache) {
            true -> api.getFreshUser(user.id)
            false -> api.getUserProfile(user.id)
        }.doOnSuccess(SaveUserConsumer(this, skipIdCardCheck))
    }

    /**
     * A timestamp is fetched first and passed to DestroyUserFunction; UserEventConsumer runs only
     * after the deletion succeeds.
     */
    fun deleteUser(): Maybe<EmptyResponse> = api.getTimestamp()
        .flatMap(DestroyUserFunction(this))
        .doOnSuccess(UserEventConsumer(this))

    // ユーザーを検索
    fun searchUsers(
        schoolType: SchoolType? = null,
        schoolGrade: SchoolGrade? = null,
        nickname: String? = null,
        gender: Gender? = null,
        introduction: String? = null,
        prefecture: String? = null,
        cursor: Long? = null
    ): Maybe<GetUsersResponse> = api.searchUsers(
        schoolType = schoolType?.let { schoolTypeMapper.mapToId(it) },
        grade = schoolGrade?.getValue(),
        nickname = nickname,
        gender = gender?.value,
        biography = introduction?.takeIf { it.isNotEmpty() },
        prefecture = prefecture?.takeIf { it.isNotEmpty() },
        fromTimestamp = cursor
    )

    /**
     * Both filters are required here, while every searchUsers filter is optional and an empty
     * biography or prefecture is sent as null.
     */
    fun getLoginEverydayUsers(schoolType: SchoolType, schoolGrade: SchoolGrade): Maybe<GetUsersResponse> =
        api.getLoginEverydayUsers(schoolTypeMapper.mapToId(schoolType), schoolGrade.getValue())

    /**
     * Fetches a server timestamp first, which UserReviewCreator gets along with the target id and
     * review text.
     */
    fun reviewUser(withUserId: Long, review: String): Maybe<EmptyResponse> = api.getTimestamp()
        .flatMap(UserReviewCreator(this, withUserId, review))

    /**
     * The signed_info of the signed calls: the inputs are concatenated with no separator, in this
     * fixed order. For example, device "d1" at time 42 hashes apiKey + "d142" + sharedKey.
     */
    internal fun buildCacheKey(deviceId: String, timestamp: Long): String {
        return EmojiUtil.buildCacheKey(
            config.apiKey + deviceId + timestamp + config.sharedKey
        )
    }

    /**
     * A null groupId selects the user-wide endpoint, otherwise the group endpoint; both pass null
     * for the last two arguments. FilterSocialShareUsersFunction maps either response to the list,
     * and the request subscribes on the io scheduler.
     */
    fun getSocialSharedUsers(sns: SnsApp, groupId: Long?): Maybe<List<UserWrapper>> =
        if (groupId == null) {
            api.getSocialSharedUsers(sns.key, null, null)
        } else {
            api.getGroupSocialSharedUsers(groupId, sns.key, null, null)
        }.map(FilterSocialShareUsersFunction)
            .subscribeOn(Schedulers.io())

    /**
     * Uses the same null-groupId split as getSocialSharedUsers, but returns the response without
     * mapping.
     */
    fun shareSocial(snsName: String, groupId: Long?): Maybe<EmptyResponse> =
        (
            if (groupId == null) {
                api.postSocialShared(snsName)
            } else {
                api.postGroupSocialShared(
                    groupId, snsName
                )
            }
            ).subscribeOn(Schedulers.io())

    /**
     * The first steps run at once and in this order: the previous session is cleared, the new id
     * and token are stored, then refreshUser reads account.currentUser and throws if it is null.
     * UserLoadedConsumer gets loginType and runs only after the profile loads.
     */
    internal fun completeLoginFor(
        id: Long,
        token: String,
        loginType: LoginType
    ): Maybe<GetUserResponse> {
        account.clearAllData()
        saveLocalUser(id, token)
        return refreshUser()
            .doOnSuccess(UserLoadedConsumer(loginType))
    }

    /**
     * Copies the response's top-level fields onto its nested user and inserts that user into the
     * store; a null user writes nothing.
     */
    internal fun updateUserFromResponse(response: GetUserResponse) {
        response.user?.apply {
            // The access token is not taken from the response: it comes from the current session,
            // and it becomes null if no user is signed in.
            accessToken = account.currentUser?.accessToken
            twitterId = response.twitterId
            lineConnected = response.lineConnected
            email = response.email
            pushNotification = response.pushNotification
            phoneOn = response.phoneOn
            vipUntil = response.vipUntil
            emailConfirmed = response.emailConfirmed
            qrCode = response.qrCode
            blockingLimit = response.blockingLimit
            uuid = response.uuid
            birthDate = response.birthDate
        }?.also(dataStore::insert)
    }

    companion object
}

/**
 * Applies [block] only when [condition] holds, so a step can be added to a chain conditionally.
 */
private inline fun <T> T.applyIf(condition: Boolean, block: T.() -> T): T = if (condition) block() else this
