/*
 * On a failed report, hides the progress dialog when the flag is set. It then shows an alert built
 * from the error_try_again and common_got_it strings.
 */
package com.zalvaza.himabu.report

import com.zalvaza.himabu.R
import io.reactivex.functions.Consumer
import jp.bralevio.android.utils.view.AlertConfig
import kotlin.jvm.internal.Ref

internal class ShowErrorConsumer(
        private val flag: Boolean,
        private val nameRef: Ref.ObjectRef<String?>,
        private val idRef: Ref.ObjectRef<Long?>,
        private val activity: ReportActivity
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        if (flag) activity.progressDialog.hide()
        AlertConfig(
                activity,
                0,
                R.string.error_try_again,
                R.string.common_got_it,
                0,
                false
        ).asSingle()
                .subscribe(NoOpBooleanConsumer, EmptyErrorConsumer)
    }
}
