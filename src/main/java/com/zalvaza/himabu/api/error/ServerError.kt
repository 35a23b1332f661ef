/*
 * Turns failures from Retrofit calls into ServerError values and then into Android string resource
 * ids. getErrorType first tries to parse the HTTP error body into an ErrorResponse; if that works,
 * its errorCode picks the value through fromCode, and otherwise the throwable's type decides.
 * getErrorTitleIdAndMessageId then uses the value, the failed ErrorAction and a VIP flag to choose
 * an optional title id and an optional message id. shouldSuggestVip checks the same four actions
 * to flag a quota error for a non-VIP user.
 */
package com.zalvaza.himabu.api.error

import com.zalvaza.himabu.R
import com.zalvaza.himabu.util.AppUtils
import java.io.IOException
import retrofit2.HttpException

/**
 * fromCode returns the first entry whose code matches, so each code must stay unique for its entry
 * to be reachable.
 */
enum class ServerError(val code: Int) {
    /**
     * Fallback for unmatched codes, including ErrorResponse's default errorCode of 0.
     */
    Unknown(0),

    InvalidParameter(-1),
    RegisteredUser(-2),
    AccessTokenExpired(-3),
    ScreenNameAlreadyBeenTaken(-4),
    UserNotFound(-5),
    PostNotFound(-6),
    ChatRoomNotFound(-7),
    ChatMessageNotFound(-8),
    UserNotFoundAtChatRoom(-9),
    UserMustBeOverTwoAtChatRoom(-10),
    IncorrectPassword(-11),
    UserBlocked(-12),
    PrivateUser(-13),
    ApplicationNotFound(-14),
    BadSNSCredentials(-15),
    SNSAlreadyConnected(-16),
    CannotDisconnectSNS(-17),
    AccessTokenInvalid(-18),
    SpotNotFound(-19),
    UserBanned(-20),
    UserTemporaryBanned(-21),
    SchoolInfoChange(-22),

    GroupIsFull(-100),
    BannedFromGroup(-103),

    InvalidCurrentPassword(-201),
    InvalidPassword(-202),
    ExitEmail(-203),

    GroupOwnerBlockedYou(-312),
    TalkWithMutualFollowsOnly(-313),
    NotAVipUser(-326),
    BlockingLimitExceeded(-331),
    VerificationCodeWrong(-332),
    VerificationCodeExpired(-333),
    TalkWithWrongChatGroup(-338),
    GroupOwnerOrGroupModeratorOnly(-339),
    SnsShareRewardAlreadyBeenClaimed(-342),
    QuotaLimitExceeded(-343),
    ChatRequiredIdCheck(-346),

    InvalidAppVersion(-800),

    /**
     * These codes equal HTTP statuses but come only from the parsed body's errorCode; getErrorType
     * never reads the response status itself.
     */
    WrongRefreshToken(401),
    AccessForbidden(403),
    NotFound(404),
    InternalServerError(500),

    /**
     * getErrorType also produces these three from exception types when no error body is parsed.
     */
    Offline(99990),
    FeatureMaintenance(99991),
    Custom(99992);

    /**
     * Title and message are chosen separately, so either may be null. For example,
     * QuotaLimitExceeded with Like and isVip false gives the like-quota title and the plain
     * like-quota message.
     */
    fun getErrorTitleIdAndMessageId(action: ErrorAction, isVip: Boolean): Pair<Int?, Int?> {
        // Only QuotaLimitExceeded with Follow, Unfollow, Review or Like, and FeatureMaintenance,
        // get a title.
        val title: Int? = when (this) {
            QuotaLimitExceeded -> when (action) {
                ErrorAction.Follow -> R.string.error_follow_quota_exceeded_title
                ErrorAction.Unfollow -> R.string.error_unfollow_quota_exceeded_title
                ErrorAction.Review -> R.string.error_review_quota_exceeded_title
                ErrorAction.Like -> R.string.error_like_quota_exceeded_title
                else -> null
            }
            FeatureMaintenance -> R.string.error_feature_maintenance_title
            else -> null
        }
        // Values with no branch here, such as AccessTokenExpired or Unknown, give a null message.
        val message: Int? = when (this) {
            Offline -> R.string.error_offline
            ScreenNameAlreadyBeenTaken -> R.string.error_id_been_taken
            UserNotFound -> R.string.common_user_not_found
            UserBlocked -> R.string.error_user_blocked
            TalkWithMutualFollowsOnly -> R.string.error_mutual_follow_only
            ChatRequiredIdCheck -> R.string.error_chat_required_id_check
            GroupIsFull -> R.string.group_join_full
            BannedFromGroup -> R.string.group_join_unable
            BlockingLimitExceeded -> R.string.error_over_block
            VerificationCodeWrong -> R.string.verification_alert_wrong_code
            VerificationCodeExpired -> R.string.verification_alert_expired_code
            // Both password codes share one message.
            InvalidPassword,
            InvalidCurrentPassword -> R.string.error_wrong_password_or_email
            ExitEmail -> R.string.error_email_been_taken
            SNSAlreadyConnected -> R.string.error_sns_been_taken
            TalkWithWrongChatGroup -> R.string.error_individual_chat_group_not_match
            GroupOwnerOrGroupModeratorOnly -> R.string.error_group_owner_or_group_moderator_only
            SnsShareRewardAlreadyBeenClaimed -> R.string.error_sns_share_reward_been_taken
            // isVip selects between two message variants; the Default action yields null in either
            // variant.
            QuotaLimitExceeded -> if (isVip) {
                when (action) {
                    ErrorAction.Follow -> R.string.error_follow_quota_exceeded_message_vip_suggest
                    ErrorAction.Unfollow -> R.string.error_unfollow_quota_exceeded_message_vip_suggest
                    ErrorAction.Review -> R.string.error_review_quota_exceeded_message_vip_suggest
                    ErrorAction.Like -> R.string.error_like_quota_exceeded_message_vip_suggest
                    else -> null
                }
            } else {
                when (action) {
                    ErrorAction.Follow -> R.string.error_follow_quota_exceeded_message
                    ErrorAction.Unfollow -> R.string.error_unfollow_quota_exceeded_message
                    ErrorAction.Review -> R.string.error_review_quota_exceeded_message
                    ErrorAction.Like -> R.string.error_like_quota_exceeded_message
                    else -> null
                }

            }
            FeatureMaintenance -> R.string.error_feature_maintenance_message
            else -> null
        }
        return title to message
    }

    companion object {
        /**
         * Only an HttpException carries an error body, so any other throwable gives null. Reading
         * the body with string() consumes it. Any exception during reading or parsing also gives
         * null.
         */
        fun errorResponse(throwable: Throwable): ErrorResponse? = try {
            (throwable as? HttpException)?.response()?.errorBody()?.string()?.let { json ->
                AppUtils.fromJson(json, ErrorResponse::class.java)
            }
        } catch (e: Exception) {
            // With null, getErrorType falls back to the exception type; an HttpException is not an
            // IOException, so it then becomes Unknown.
            null
        }

        /**
         * Linear scan over all entries; an unlisted code such as -999 gives Unknown.
         */
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: Unknown

        fun getErrorType(throwable: Throwable): ServerError =
            getErrorType(throwable, errorResponse(throwable))

        /**
         * True only for a non-VIP user hitting QuotaLimitExceeded on Like, Follow, Unfollow or
         * Review; the Default action never qualifies.
         */
        fun shouldSuggestVip(isVip: Boolean, error: ServerError, action: ErrorAction) =
            !isVip
                    && error == QuotaLimitExceeded
                    && (action == ErrorAction.Like || action == ErrorAction.Follow
                    || action == ErrorAction.Unfollow || action == ErrorAction.Review)

        /**
         * A parsed response always wins over the exception type. An HttpException whose body has
         * errorCode -5 gives UserNotFound, and a plain IOException gives Offline.
         */
        fun getErrorType(throwable: Throwable, response: ErrorResponse?): ServerError = when {
            response != null -> fromCode(response.errorCode)
            throwable is FeatureMaintenanceException -> FeatureMaintenance
            throwable is CustomException -> Custom
            throwable is IOException -> Offline
            else -> Unknown
        }
    }
}
