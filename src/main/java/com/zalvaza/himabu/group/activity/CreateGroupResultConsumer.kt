/*
 * After a successful save, sets RESULT_OK with the activity's own launch intent as result data and
 * finishes; the emitted value is ignored.
 */
package com.zalvaza.himabu.group.activity

import android.app.Activity
import io.reactivex.functions.Consumer

internal class CreateGroupResultConsumer(private val submit:CreateGroupSubmitAction) : Consumer<Any>
{
    override fun accept(it:Any?)
    {
        submit.activity.apply{
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
