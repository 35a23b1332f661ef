/*
 * Completes a report flow. It optionally closes the progress dialog manager, posts a CountHolder
 * event keyed by the activity's type, and adds the group to the local block list for type 333. It
 * then returns RESULT_OK with the activity's intent and finishes.
 */
package com.zalvaza.himabu.report

import android.app.Activity
import com.zalvaza.himabu.values.CountHolder
import io.reactivex.functions.Action
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

internal class FinishReportRunnable(
        private val flag: Boolean,
        private val nameRef: Ref.ObjectRef<String?>,
        private val idRef: Ref.ObjectRef<Long?>,
        private val activity: ReportActivity
) : Action {
    override fun run() {
        if (flag) {
            activity.progressDialogManager.dismiss()
        }

        // Without a type, no event is posted and nothing is blocked, but the activity still
        // finishes.
        activity.type?.let {
            // types other than 222, 333 and 444 are counted as 111
            val eventCode = when (it) {
                222 -> 222
                333 -> 333
                444 -> 444
                else -> 111
            }

            EventBus.getDefault().post(CountHolder(eventCode))

            if (activity.type == 333) {
                // plus builds a new collection, and reassigning it is what stores it in prefs.
                // group must be non-null here, or !! throws.
                activity.prefs.localGroupBlockList = activity.prefs.localGroupBlockList.plus(activity.group!!.id)
            }
        }

        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }
}
