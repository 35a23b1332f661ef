/*
 * Runs the follow, unfollow, block and suggestion-loading flows for users, and keeps a cached
 * SuggestedUsers list in step with local follow changes. The follow and block flows return RxJava
 * Maybes: an optional confirmation dialog, a network call on the io scheduler, then results on the
 * main thread. The caller must subscribe to these Maybes for anything to happen, while
 * loadSuggestions subscribes by itself. After a successful follow request, updateFollowState
 * changes the User object and copies it into the cached list.
 */
package com.zalvaza.himabu.profile

import android.annotation.SuppressLint
import android.content.Context
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.HimabuApi
import com.zalvaza.himabu.api.error.ErrorAction
import com.zalvaza.himabu.api.response.EmptyResponse
import com.zalvaza.himabu.api.response.GetUsersResponse
import com.zalvaza.himabu.model.SuggestedUsers
import com.zalvaza.himabu.model.realm.User
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.util.ProgressHelper
import com.zalvaza.himabu.util.SoundPlayer
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.AlertConfig

class UserFollowManager(
    private val account: SessionManager,
    private val api: HimabuApi,
    internal val userInteractor: UserRepository2,
    private val effectSoundsManager: SoundPlayer
) {

    /**
     * Writable only inside the module; replaceUserInSuggestions assigns a new copy instead of
     * editing the list in place.
     */
    var suggestedUsers: SuggestedUsers? = null
        internal set

    /**
     * Asks for confirmation with the nickname in the message. Past the filter, it shows loading,
     * runs the request from UserRequestMapper on the io scheduler, and hides loading in doFinally,
     * which runs on success, error, empty or disposal.
     */
    fun blockUser(context: Context, progressDialogManager: ProgressHelper, user: User): Maybe<EmptyResponse> =
        AlertConfig(
            context,
            null,
            context.getString(R.string.common_block_alert_message, user.nickname),
            context.getString(R.string.common_yes),
            context.getString(R.string.common_no)
        ).asSingle()
            .filter(TrueFilter)
            .doOnSuccess(ShowLoadingConsumer(progressDialogManager))
            .observeOn(Schedulers.io())
            .flatMap(UserRequestMapper(this, user))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(HideLoadingAction(progressDialogManager))

    fun follow(context: Context, user: User, follow: Boolean = false): Maybe<EmptyResponse> {
        // A user counts as not followed only when neither following nor pending. For example,
        // following=false and followPending=true gives isFollow=false, so the call cancels the
        // pending request.
        val isFollow = !user.following && !user.followPending
        val action = if (isFollow) ErrorAction.Follow else ErrorAction.Unfollow
        // The dialog texts are used only on the unfollow path; a pending request gets the
        // cancel-request wording instead of the unfollow wording.
        val dialogTitle = if (user.followPending) {
            R.string.follow_pending_cancel
        } else {
            R.string.follow_cancel
        }
        val okText = if (user.followPending) {
            R.string.follow_pending_cancel_ok
        } else {
            R.string.follow_cancel_ok
        }

        // The follow flag only decides whether the follow sound is played.
        if (isFollow && follow) {
            effectSoundsManager.play(SoundPlayer.SoundEffect.Follow)
        }

        // Following skips confirmation and emits true at once. Unfollowing waits for the dialog,
        // and a negative answer is filtered out, so the Maybe completes empty and sends no
        // request.
        return if (isFollow) {
            Maybe.just(true)
        } else {
            // doOnSuccess and doOnError come after the main-thread observeOn, so the state update
            // and the error dialog run on the main thread, and errors still reach the subscriber.
            AlertConfig(
                context,
                dialogTitle,
                0,
                positiveText = okText,
                negativeText = R.string.common_cancel
            ).asSingle()
                .filter(TruthyPredicate)
        }.observeOn(Schedulers.io())
            .flatMap(FollowRequestMapper(this, user, isFollow))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(FollowSuccessConsumer(this, user, isFollow))
            .doOnError(FollowErrorConsumer(context, action))
    }

    /**
     * Subscribes itself without keeping the Disposable, which is what the lint suppression covers;
     * errors go to NoOpErrorConsumer, and nothing runs when no one is signed in.
     */
    @SuppressLint("CheckResult")
    fun loadSuggestions(type: SuggestedUsers.SuggestType) {
        account.currentUser?.let {

            val suggester: Maybe<GetUsersResponse> = when (type) {
                SuggestedUsers.SuggestType.Recommended -> api.getUserRecommendations()

                // Everyday suggestions are filtered by the signed-in user's school type and grade.
                SuggestedUsers.SuggestType.Everyday -> userInteractor.getLoginEverydayUsers(it.schoolType(), it.schoolGrade())

            }

            suggester.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SuggestedUsersConsumer(
                        this,
                        type
                    ), NoOpErrorConsumer)
        }
    }

    /**
     * Mirrors the confirmed change locally: for private accounts, following sets pending and
     * cancelling clears it. Example: a public user with 10 followers goes to following=true and 11
     * after a follow, then back to 10 after an unfollow.
     */
    internal fun updateFollowState(user: User, follow: Boolean) {
        if (follow) {
            if (user.isPrivate) {
                user.followPending = true
            } else {
                user.following = true
                user.followersCount = user.followersCount + 1
            }
        } else {
            // An unfollow of a private account that is not pending falls to the else branch and
            // lowers the follower count.
            if (user.isPrivate && user.followPending) {
                user.followPending = false
            } else {
                user.following = false
                user.followersCount = user.followersCount - 1
            }
        }

        replaceUserInSuggestions(user)
    }

    /**
     * Swaps in the given object for any entry with the same id, through copy, so the property gets
     * a new SuggestedUsers; a null cache stays null.
     */
    private fun replaceUserInSuggestions(user: User) {
        suggestedUsers = suggestedUsers?.run {
            copy(users = users.map { if (it.id == user.id) user else it })
        }
    }

}
