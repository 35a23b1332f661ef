/*
 * Decides whether the logged-in user may start a one-to-one chat with another user, and if not,
 * why. It then either shows a limit alert or loads the room and opens ChatActivity.
 * checkChatPermission applies its rules in a fixed order and returns the first one that fails, and
 * openChatRoom acts on that verdict. isChatRestricted separately decides whether sending in an
 * open room is blocked until a birth date is entered. Remote switches come from config and local
 * flags from prefs, and most checks read account.currentUser.
 */
package com.zalvaza.himabu.chat

import android.content.Context
import app.device.ActionThrottle
import app.util.ignoreResult
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.chat.activity.ChatActivity
import com.zalvaza.himabu.common.dialog.SimpleAlertDialog
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.model.realm.ChatRoom
import com.zalvaza.himabu.model.realm.StickerPack
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.repository.ChatRoomRepository
import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatGate(
    private val config: HimabuConfig,
    private val account: SessionManager,
    private val chatInteractor: ChatRoomRepository,
    private val prefs: AppPreferences
) {
    /**
     * Every openChatRoom call on this instance runs its whole check-and-open step through this one
     * throttler.
     */
    private val throttler: ActionThrottle = ActionThrottle()

    /**
     * Result of checkChatPermission; each value other than OK selects the message that
     * showLimitAlert shows.
     */
    enum class Verdict {
        OK,
        NEED_MUTUAL_FOLLOW,
        WRONG_CHAT_GROUP,
        NEED_ID_CARD_VERIFIED
    }

    /**
     * 学校タイプと学年から学校年齢の区分を返す
     *
     * @param user ユーザ
     * @return 3: JUNIOR_HIGH_SCHOOL 2: HIGH_SCHOOL, TECHNICAL_COLLEGE(SENIOR/FIFTH_GRADER/SIXTH_GRADER以外)
     * 1: UNIVERSITY/COLLEGE/JUNIOR_COLLEGE/FAILED_ENTRANCE_EXAM(JUNIOR/SENIOR/FIFTH_GRADER/SIXTH_GRADER以外), TECHNICAL_COLLEGE(SENIOR/FIFTH_GRADER)
     * 0: それ以外
     */
    private fun getSchoolLevel(user: User): Int =
        when (user.schoolType()) {
            SchoolType.HIGH_SCHOOL ->
                2
            SchoolType.JUNIOR_HIGH_SCHOOL ->
                3
            SchoolType.UNIVERSITY,
            SchoolType.COLLEGE,
            SchoolType.JUNIOR_COLLEGE,
            SchoolType.FAILED_ENTRANCE_EXAM ->
                when (user.schoolGrade()) {
                    SchoolGrade.FIFTH_GRADER,
                    SchoolGrade.SIXTH_GRADER,
                    SchoolGrade.SENIOR,
                    SchoolGrade.JUNIOR ->
                        0
                    else ->
                        1
                }
            SchoolType.TECHNICAL_COLLEGE ->
                when (user.schoolGrade()) {
                    SchoolGrade.FIFTH_GRADER,
                    SchoolGrade.SENIOR ->
                        1
                    SchoolGrade.SIXTH_GRADER ->
                        0
                    else ->
                        2
                }
            else ->
                0
        }

    /**
     * フォローしあっているかどうかを返す。
     *
     * @param user ユーザ
     * @return フォローしあっている場合はtrue, そうでない場合はfalse
     *
     */
    private fun isFollowedMutually(user: User): Boolean =
        user.following && user.followedBy

    /**
     * 自分と学校年齢の区分が近い(差が1以内)かどうかを返す
     *
     * @param user ユーザ
     * @return 差が1以内の場合はtrue, そうでない場合はfalse
     */
    private fun isSameAge(user: User): Boolean =
        Math.abs(getSchoolLevel(user) - getSchoolLevel(account.currentUser!!)) <= 1

    /**
     * アラートを表示する
     * @param context Activity
     * @param verdict checkChatPermission() の結果
     */
    private fun showLimitAlert(context: Context, verdict: Verdict, navigator: Navigator) {
        // Only WRONG_CHAT_GROUP gets two buttons, and its first button opens the chat-ability web
        // page; the other verdicts get a single acknowledgement button.
        val isChatAbility = verdict == Verdict.WRONG_CHAT_GROUP
        val messageId = when (verdict) {
            Verdict.NEED_MUTUAL_FOLLOW ->
                R.string.error_mutual_follow_only
            Verdict.WRONG_CHAT_GROUP ->
                R.string.error_individual_chat_group_not_match
            Verdict.NEED_ID_CARD_VERIFIED ->
                R.string.error_chat_required_id_check
            else ->
                0
        }
        val okButton = if (isChatAbility) R.string.chat_limit_alert_button else R.string.common_got_it
        // 0 means there is no second button; it is passed on as an empty secondActionButtonText.
        val cancelButton = if (isChatAbility) R.string.common_not_now else 0

        SimpleAlertDialog(
                context = context,
                title = context.getString(R.string.chat_limit_alert_title),
                description = context.getString(messageId),
                iconRes = R.drawable.img_alert_chat_limitation,
                firstActionButtonText = context.getString(okButton),
                secondActionButtonText = if (cancelButton != 0) context.getString(cancelButton) else "",
                onFirstActionButtonClick = {
                    if (isChatAbility) {
                        navigator.openWeb(context.getString(R.string.url_chat_ability), context.getString(R.string.chat_limit_alert_button))
                    }
                    true
                }
        ).show()
    }

    /**
     * A non-null roomId skips the alert, so an existing room opens even when checkChatPermission
     * would refuse a new chat. With a null roomId, the room is fetched only on Verdict.OK.
     */
    fun openChatRoom(context: Context, navigator: Navigator, user: User, roomId: Long? = null) {
        throttler.runThrottled {
            val verdict = checkChatPermission(user)
            if (roomId == null && verdict != Verdict.OK) {
                showLimitAlert(context, verdict, navigator)
            } else {
                val progress = ProgressHelper(context)
                progress.showMessage(R.string.common_loading)
                // The lookup is subscribed on the io scheduler and handled on the main thread, and
                // doFinally dismisses the progress message after either success or error.
                chatInteractor.getChatRoomWithUser(user, roomId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally(progress::dismiss)
                    .subscribe({
                        // This roomId shadows the parameter and holds the id the repository
                        // returned; if the result has no chat or no id, nothing opens.
                        val roomId = it.chat?.id
                        if (roomId != null) {
                            ChatActivity.start(context, roomId)
                        }
                    }, {
                        (context as? ErrorDialogHost)?.showErrorDialog(it)
                    }).ignoreResult()
            }
        }
    }

    /**
     * スタンプパックのダウンロードに SNS シェアが必要か判定
     */
    fun needsShareForStickerPack(stickerPack: StickerPack): Boolean {
        // True only while the share reward is unclaimed and the pack id is on the promotion list.
        return !prefs.snsShareRewardClaimedForSticker && prefs.promotionStickerPackIdList.contains(stickerPack.id)
    }

    /**
     * 相手とのチャットに制限があるかどうかを判定する
     *
     */
    fun checkChatPermission(user: User): ChatGate.Verdict {
        // targetUser is the logged-in user, not the other party; with nobody logged in, the !!
        // throws.
        val targetUser = account.currentUser!!
        val mutualFollowEnabled = user.mutualChat
        // The age-group rule is skipped when either side is an admin or official account.
        val isValidChatGroup = config.isChatGroupCheckEnabled() && !user.isAdminOrOfficial && !targetUser.isAdminOrOfficial
        val isValidIdCard = config.isIdCardCheckEnabled() && user.chatRequiredIdCheck

        // Order sets priority: a user who both lacks a mutual follow and is two levels away gets
        // NEED_MUTUAL_FOLLOW. Group example: a JUNIOR_HIGH_SCHOOL user (level 3) against a
        // UNIVERSITY user with none of the four listed grades (level 1) differs by 2, giving
        // WRONG_CHAT_GROUP. A HIGH_SCHOOL user (level 2) against the same partner differs by 1 and
        // passes.
        return when {
            mutualFollowEnabled && !isFollowedMutually(user) -> Verdict.NEED_MUTUAL_FOLLOW
            isValidChatGroup && !isSameAge(user) -> Verdict.WRONG_CHAT_GROUP
            // This rule is met by the current user's own birth date being set.
            isValidIdCard && !hasBirthDate() -> Verdict.NEED_ID_CARD_VERIFIED
            else -> Verdict.OK
        }
    }

    /**
     * 自分の生年月日が入力されているかどうかを返す
     * @return true 入力されている false されていない
     */
    private fun hasBirthDate(): Boolean {
        val user = this.account.currentUser
        return user!!.birthDate != null
    }

    /**
     * 本人確認が必要なためチャット送信を制限するかどうかを返す
     */
    fun isChatRestricted(room: ChatRoom): Boolean {
        // Each early return allows sending. The result is true only when both flags are on, a
        // non-admin user is logged in, any one-to-one partner is not admin or official, the birth
        // date is missing and prefs.idCardCheckRequired is set.
        if (!config.isIdCardCheckEnabled() || !prefs.idCardCheckRequiredBlockerViewEnabled) {
            return false
        }
        // Unlike checkChatPermission, a missing current user yields false here instead of
        // throwing.
        val account = this.account.currentUser ?: return false
        if (account.isAdminOrOfficial) {
            return false
        }
        if (!room.isGroup && room.friend!!.isAdminOrOfficial()) {
            return false
        }
        return if (account.birthDate == null && prefs.idCardCheckRequired) {
            true
        } else {
            false
        }
    }
}
