/*
 * Full-screen waiting indicator that inflates an alpaca view and a loading view, centred on the
 * call background colour. start plays both animations once, then replays the alpaca ears every
 * three seconds and the loading dots every 1640 ms on the main thread. cancelTimers stops both
 * loops. Because start cancels first, repeated starts replace the running timers rather than
 * stacking them.
 */
package com.zalvaza.himabu.call.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.common.custom.AlpacaView
import java.util.concurrent.TimeUnit

class VideoWaitingView : LinearLayout {
    private lateinit var alpacaView: AlpacaView
    private lateinit var loadingView: LoadingView

    private var alpacaTimer: io.reactivex.disposables.Disposable? = null
    private var loadingTimer: io.reactivex.disposables.Disposable? = null

    /**
     * All three constructors run initView, so the layout is inflated however the view is created.
     */
    constructor(context: Context) : super(context) { initView() }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) { initView() }
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) { initView() }

    private fun initView() {
        inflate(context, R.layout.view_video_waiting, this)

        alpacaView = findViewById(R.id.alpacaView)
        loadingView = findViewById(R.id.loadingView)

        orientation = VERTICAL
        gravity =Gravity.CENTER
        setBackgroundResource(R.color.bg_call)
    }

    fun start() {
        // Any earlier timers are disposed before new ones are created.
        cancelTimers()

        alpacaView.startEarAnimation()
        loadingView.startDotAnimations()

        // An interval's first tick comes one full period after subscribing, which is why both
        // animations are started directly above.
        alpacaTimer = io.reactivex.Observable.interval(3, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<Long> { alpacaView.startEarAnimation() }, WaitingShowErrorIgnorer)

        // The dots use their own period, separate from the alpaca's three seconds.
        loadingTimer = io.reactivex.Observable.interval(1640, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<Long> { loadingView.startDotAnimations() }, WaitingHideErrorIgnorer)
    }

    fun cancelTimers() {
        alpacaTimer?.dispose()
        loadingTimer?.dispose()
    }
}
