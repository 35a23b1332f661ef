package com.zalvaza.himabu.setting.activity

import android.app.Activity

/**
 * Closes the terms screen with RESULT_OK, returning the activity's own launching intent as the
 * result data.
 */
internal class TermsCloseWithResult(private val activity: TermsActivity): () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }
}
