/*
 * Handles a successful login by posting an AccountInputFragment.Placeholder event on the default
 * EventBus and then starting MainActivity. If no activity can handle that intent, it falls back to
 * the fragment's onAccountDone callback.
 */
package com.zalvaza.himabu.account.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import com.zalvaza.himabu.api.response.GetUserResponse
import com.zalvaza.himabu.main.MainActivity
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class LoginNavigationConsumer(
    private val fragment: AccountInputFragment,
) : Consumer<GetUserResponse> {
    override fun accept(value: GetUserResponse) {
        // The event is posted before navigation, so it goes out even when starting the activity
        // fails.
        EventBus.getDefault().post(AccountInputFragment.Placeholder())
        try {
            fragment.requireContext().startActivity(
                Intent(fragment.context, MainActivity::class.java).apply {
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and
                    // finishes the activities above it.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                },
            )
        } catch (exception: ActivityNotFoundException) {
            AccountInputFragment.getCallbacks(fragment)?.onAccountDone()
        }
    }
}
