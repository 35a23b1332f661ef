/*
 * Drives a profile screen: it holds the displayed user, tracks whether that user is the signed-in
 * account, and turns clicks into calls on ProfileView. Assigning user recomputes the self flag, so
 * isSelf() is current only after user is set. An ActionThrottle gates the clicks: the id-card
 * button runs its action through it, and an icon click returns early while it is throttled.
 */
package com.zalvaza.himabu.profile

import com.zalvaza.himabu.AppPreferences
import com.zalvaza.himabu.R
import com.zalvaza.himabu.account.SessionManager
import com.zalvaza.himabu.model.realm.User
import app.device.ActionThrottle

class ProfilePresenter(
    internal val view: ProfileView,
    private val account: SessionManager,
    private val prefs: AppPreferences
) : ProfileCallbacks {

    var user: User? = null
        set(value) {
            field = value
            // Uses ==, so the result depends on User equality; a null user with no one signed in
            // also counts as self.
            isSelf = value == account.currentUser
        }

    private val loadingState: ActionThrottle = ActionThrottle()

    private var isSelf: Boolean = false

    /**
     * Returns false when no user is set, and otherwise checks the user's id against the stored
     * recommended list.
     */
    fun isBookmarked(): Boolean = user?.let { prefs.recommendedUserIdList.contains(it.id) } ?: false

    fun isSelf(): Boolean = isSelf

    fun onIdCardCheckStatusButtonClick() {
        loadingState.runThrottled(EditOrFollowAction(this))
    }

    fun onProfileIconClick() {
        if (loadingState.isThrottled()) return

        if (account.currentUser != null) {
            user?.let { user ->

                val self = isSelf()
                // A null or empty icon counts as no picture.
                val hasPicture = user.profileIcon.orEmpty().isNotEmpty()

                // Another user without a picture matches no branch, so the click does nothing.
                when {
                    self && hasPicture -> view.showChoices(
                        intArrayOf(R.string.profile_user_photo_show, R.string.profile_edit),
                        PhotoChoiceHandler(this, user)
                    )

                    self && !hasPicture -> view.openPhotoPicker()

                    !self && hasPicture -> view.showPhoto(user.profileIcon!!, true)
                }
            }
        }
    }

}
