/*
 * Floating overlay window for an ongoing call that shows an icon for the call type and a running
 * duration. The user can drag it, snap it to a side edge, or tap it to reopen the call screen.
 * show stores the call type and manager, adds the view through WindowManager with the shared
 * layoutParams and starts a one-second refresh timer. hide removes the view and disposes that
 * timer, so show must run before hide or any duration lookup, because callType and callingManager
 * are lateinit. Dragging rewrites layoutParams.x/y through updatePosition, and a release after
 * movement animates the window to the nearer side.
 */
package com.zalvaza.himabu.call.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.call.activity.VideoCallActivity
import com.zalvaza.himabu.call.activity.WebRtcActivity
import com.zalvaza.himabu.call.activity.WebRtcVideoActivity
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.webrtc.CallManager
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.screenSize
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import app.device.DateHelper

class FloatCallView(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attributeSet, defStyle) {

    /**
     * Finger position inside the view at ACTION_DOWN. It is subtracted from raw coordinates so the
     * window keeps its grab point while dragging.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    /**
     * Latest raw touch position, with Y measured from below the status bar.
     */
    private var rawX = 0f
    private var rawY = 0f

    /**
     * Raw position at ACTION_DOWN, compared with the release point to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f

    // Set while the snap animation runs; touches then skip the drag handling
    private var touchPassThrough = false

    /**
     * One params object is reused for addView and every updateViewLayout, and its x/y always hold
     * the window's current position.
     */
    private val layoutParams = WindowManager.LayoutParams()
    private val windowManager by lazy { context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager }

    private lateinit var iconImage: ImageView
    private lateinit var statusText: TextView

    private var updateTimer: io.reactivex.disposables.Disposable? = null

    private lateinit var callingManager: CallManager
    private lateinit var callType: FloatCallView.CallType

    init {
        FrameLayout.inflate(context, R.layout.view_float_call, this)

        iconImage = findViewById(R.id.imageIcon)
        statusText = findViewById(R.id.textStatus)

        // From Android O the application overlay type replaces TYPE_PHONE.
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        layoutParams.format = 1
        // Not focusable and not touch-modal, so touches outside the bubble and key input go to the
        // windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        layoutParams.gravity = Gravity.TOP or Gravity.START
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Starts with x at the screen width, which is the right side, and y at 50dp above the
        // vertical centre.
        layoutParams.x = context.screenSize.x
        layoutParams.y = context.screenSize.y / 2 - this.dpToPx(50f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchPassThrough) {
            return super.onTouchEvent(event)
        }

        val rect = Rect()
        // The top of the visible display frame gives the status bar height, so the corrected raw Y
        // matches the overlay's y origin.
        getWindowVisibleDisplayFrame(rect)
        val statusBarHeight = rect.top

        rawX = event.rawX
        rawY = event.rawY - statusBarHeight

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = event.x
                touchOffsetY = event.y

                downRawX = rawX
                downRawY = rawY
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: finger at raw (300, 800) after grabbing the view at (20, 30) moves the
                // window to (280, 770).
                updatePosition((rawX - touchOffsetX).toInt(), (rawY - touchOffsetY).toInt())
            }

            MotionEvent.ACTION_UP -> {
                // A release close to the press point counts as a tap
                val maxDiff = this.dpToPx(2.5f)
                // Both axes must stay under the threshold; at density 2 that is 5px, so a 4px
                // wobble still opens the call screen.
                if (abs(downRawX - rawX) < maxDiff.toFloat() && abs(downRawY - rawY) < maxDiff.toFloat()) {
                    launchActivity()
                } else {
                    // Offsets are cleared here, and the next ACTION_DOWN sets them again.
                    touchOffsetY = 0f
                    touchOffsetX = 0f

                    snapToEdge()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture only snaps and never launches the activity.
                snapToEdge()
            }
        }

        return super.onTouchEvent(event)
    }

    fun show(callType: CallType, callingManager: CallManager) {
        this.callType = callType
        this.callingManager = callingManager

        // Both video types share the video icon and the video text colour.
        val isVideo = callType != CallType.VOICE

        val icon = when {
            callType != CallType.VOICE -> context.getIcon(R.drawable.ic_video_on, R.color.ic_blue)
            else -> context.getIcon(R.drawable.ic_call_on, R.color.ic_green)
        }
        iconImage.setImageDrawable(icon)

        val textColor = this.color(if (isVideo) R.color.floating_call_text_video else R.color.floating_call_text_phone)
        statusText.setTextColor(textColor)

        windowManager.addView(this, layoutParams)

        // Filled at once so the label is not blank during the first second before the interval
        // ticks.
        updateDuration()

        // Ticks are moved to the main thread because they set TextView text.
        updateTimer = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Consumer<Long> { updateDuration() }, FloatCallErrorIgnorer)
    }

    fun hide() {
        windowManager.removeView(this)
        // Disposing stops updateDuration calls after the window is gone.
        updateTimer?.dispose()
        updateTimer = null
    }

    private fun updateDuration() {
        // Twilio video reads elapsed time from VideoCallActivity, while both WebRTC types ask the
        // CallManager.
        val duration = when (callType) {
            CallType.VOICE -> callingManager.getCallDuration()
            CallType.VIDEO_WEBRTC -> callingManager.getCallDuration()
            CallType.VIDEO_TWILIO -> VideoCallActivity.getElapsedTime()
        }

        statusText.text = DateHelper.formatDuration(duration)
    }

    private fun getActivityClass(): Class<out BaseActivity> = when (callType) {
        CallType.VOICE -> WebRtcActivity::class.java
        CallType.VIDEO_TWILIO -> VideoCallActivity::class.java
        CallType.VIDEO_WEBRTC -> WebRtcVideoActivity::class.java
    }

    private fun launchActivity() {
        val intent = Intent(context, getActivityClass())

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent is reused with
        // this intent's data, then sent at once.
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send()
    }

    private fun snapToEdge() {
        val screenWidth = context.screenSize.x

        val startX = layoutParams.x

        // If the window's centre is right of the screen middle, it ends at screenWidth - width,
        // otherwise at 0. Example: screen 1080, width 200, x 500 gives centre 600 > 540, so it
        // ends at 880.
        val finalEndX = if (width / 2 + startX > screenWidth / 2) screenWidth - width else 0

        ValueAnimator.ofFloat(0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // A hardware layer is used during the slide, and touchPassThrough keeps drag
                    // handling off until the animation ends.
                    setLayerType(LAYER_TYPE_HARDWARE, null)

                    touchPassThrough = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    setLayerType(LAYER_TYPE_NONE, null)

                    touchPassThrough = false
                }
            })
            // Interpolates x linearly from startX to finalEndX by the animated fraction and keeps
            // y unchanged.
            addUpdateListener { updatePosition(startX + (animatedFraction * (finalEndX - startX)).toInt(), layoutParams.y) }
        }.start()
    }

    private fun updatePosition(x: Int, y: Int) {
        // Does nothing when the view is not attached, for example after hide.
        if (parent == null) return

        layoutParams.x = x
        layoutParams.y = y

        windowManager.updateViewLayout(this, layoutParams)
    }

    /**
     * VOICE gets the call icon. Both video types get the video icon but differ in duration source
     * and target activity.
     */
    enum class CallType {
        VOICE,
        VIDEO_TWILIO,
        VIDEO_WEBRTC,
    }
}
