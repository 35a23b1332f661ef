/*
 * Reads the "mode" string extra and converts it with the enum's valueOf, so it must match a
 * constant name exactly.
 */
package com.zalvaza.himabu.idcardcheck

internal class StatusModeProvider(
    private val activity: IdCardCheckStatusActivity
) : () -> IdCardCheckStatusActivity.Mode {
    override fun invoke(): IdCardCheckStatusActivity.Mode =
        activity.intent?.extras
            ?.getString("mode")
            .orEmpty()
            .let(IdCardCheckStatusActivity.Mode::valueOf)
}
