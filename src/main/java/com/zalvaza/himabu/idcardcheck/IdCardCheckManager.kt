/*
 * Decides whether the current user still needs an ID card check and opens the screens for it. The
 * check status comes from a stored preference and the birth date from the session user; a known
 * birth date means the check is done. checkIdCard shows a loading message, fetches the check
 * request on the io scheduler and hands the response to CheckResponseConsumer together with this
 * manager. launchGuide records isAwaitingResult and starts the guide for a result, which
 * isGuideResult recognises.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.util.ignoreResult
import app.device.TimeUtil
import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.api.response.IdCardCheckRequestStatus
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.repository.UserRepository2
import com.zalvaza.himabu.util.ProgressHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class IdCardCheckManager(
    private val prefs: AppPreferences,
    private val account: SessionManager,
    private val userInteractor: UserRepository2
) {
    /**
     * Set only by launchGuide from its argument, false by default, so each launch overwrites it.
     */
    var isAwaitingResult = false
        private set

    /**
     * True only when no birth date is known (including no signed-in user) and the stored status is
     * neither CHECKING nor ALREADY_CHECKING.
     */
    fun needsIdCardCheck(): Boolean =
        account.currentUser?.birthDate == null && !isChecking()

    fun isChecking(): Boolean = with(getCheckStatus()) {
        this == IdCardCheckRequestStatus.CHECKING || this == IdCardCheckRequestStatus.ALREADY_CHECKING
    }

    /**
     * Counts whole days since the last submit, both times in seconds; toDays truncates, so 86399
     * seconds gives 0 (not expired) and 86400 gives 1 (expired).
     */
    fun isCheckExpired(): Boolean = TimeUnit.SECONDS
        .toDays(TimeUtil.nowSeconds() - prefs.lastIdCardCheckSubmitTime) > 0

    private fun getCheckStatus(): IdCardCheckRequestStatus =
        IdCardCheckRequestStatus.fromValue(prefs.idCardCheckStatus)

    fun launchGuide(activity: Activity, isAwaitingResult: Boolean = false) {
        this.isAwaitingResult = isAwaitingResult
        activity.startActivityForResult(
            Intent(activity, IdCardCheckGuideActivity::class.java),
            ActivityRequest.ID_CARD_CHECK_GUIDE.requestCode
        )
    }

    fun checkIdCard(activity: Activity, showGuideOnError: Boolean = false) {
        // A user with a birth date skips the request and goes straight to the success screen.
        if (account.currentUser?.birthDate != null) {
            openStatusActivity(activity, IdCardCheckStatusActivity.Mode.Success)
            return
        }

        val progressHelper = ProgressHelper(activity)
        progressHelper.showMessage(R.string.common_loading)

        // The helper is released in doFinally, so the loading message closes after success, error
        // or disposal.
        val disposables = userInteractor.getIdCardCheckRequest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(ReleaseAction(progressHelper))
            .subscribe(
                CheckResponseConsumer(this, activity, showGuideOnError),
                ErrorConsumer<Any>(activity)
            )

        disposables.ignoreResult()
    }

    internal fun openStatusActivity(
        context: Context,
        mode: IdCardCheckStatusActivity.Mode
    ) {
        // A check the server passed since the user was last loaded: the user (with the birth date the
        // check confirmed, which the success screen shows) is reloaded first.
        if (mode == IdCardCheckStatusActivity.Mode.Success && account.currentUser?.birthDate == null) {
            // This branch casts context to Activity for the error consumer, so it needs an
            // Activity context.
            userInteractor.refreshUser(cleanServerCache = true, skipIdCardCheck = true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ IdCardCheckStatusActivity.start(context, mode) }, ErrorConsumer<Any>(context as Activity))
                .ignoreResult()
            return
        }
        IdCardCheckStatusActivity.start(context, mode)
    }

    /**
     * True only for the guide's request code with RESULT_OK; cancelled or other results give
     * false.
     */
    fun isGuideResult(requestCode: Int, resultCode: Int) =
        requestCode == ActivityRequest.ID_CARD_CHECK_GUIDE.requestCode && resultCode == Activity.RESULT_OK
}
