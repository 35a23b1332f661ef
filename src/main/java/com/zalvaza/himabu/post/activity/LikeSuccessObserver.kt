/*
 * Runs once the like confirmation dialog emits: it hides the promotion for a day, reports
 * RESULT_OK with the launch intent, hides the like-all button and asks the promote fragment to
 * open the user profile.
 */
package com.zalvaza.himabu.post.activity

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.post.fragment.FirstPostPromoteFragment
import app.device.TimeUtil
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class LikeSuccessObserver(
        private val activity: FirstPostPromoteActivity
) : Consumer<Boolean> {
    override fun accept(dialogResult: Boolean) {
        // One day is 86,400,000 ms added to the current time; the dialog's Boolean is not checked.
        activity.appPreferences.hideFirstPostPromotingUntil = TimeUtil.nowMillis() + TimeUnit.DAYS.toMillis(1)
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.findViewById<FrameLayout>(ViewIds.likeAllButton).visibility = View.GONE
        val fragment = activity.supportFragmentManager.findFragmentByTag("first_post_promote_fragment") as? FirstPostPromoteFragment
        // The tag matches the one showPromoteFragment uses; if that fragment is absent, nothing
        // opens.
        fragment?.openUserProfile()
    }
}
