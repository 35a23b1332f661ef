/*
 * On a moderator update error, shows a try-again alert and finishes the screen once the alert's
 * Single emits. An error from the alert itself is ignored.
 */
package com.zalvaza.himabu.group.activity

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig

internal class ModeratorsSelectErrorConsumer(val activity:GroupModeratorsSelectActivity) : Consumer<Throwable>
{
    override fun accept(it:Throwable?)
    {
        AlertConfig(activity,
                    0,
                    R.string.error_try_again,
                    R.string.common_got_it,
                    0
        ).asSingle().subscribe(FinishOnResultConsumer(this), IgnoreModeratorErrorConsumer.INSTANCE);
    }
}
