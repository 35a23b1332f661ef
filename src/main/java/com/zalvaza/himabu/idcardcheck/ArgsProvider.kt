/*
 * Reads the submit screen's Args from the activity's launch intent on each call; a null intent
 * throws.
 */
package com.zalvaza.himabu.idcardcheck

import com.zalvaza.himabu.util.getArgs

internal class ArgsProvider(
    private val activity: IdCardCheckSubmitActivity
) : () -> IdCardCheckSubmitActivity.Args {
    override fun invoke(): IdCardCheckSubmitActivity.Args =
        activity.intent!!.getArgs()
}
