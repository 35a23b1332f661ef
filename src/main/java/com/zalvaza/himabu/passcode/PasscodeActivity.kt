/*
 * Runs a four-digit passcode screen whose flow is chosen by the "mode" intent extra: enabling a
 * passcode, changing it, or otherwise unlocking against the stored one. Digit and delete buttons
 * edit enteredCode, and every edit calls handleInput, which redraws the dots and, once four digits
 * are present, moves step and savedPasscode on or back. slideDots and shakeDots animate the dot
 * row and toggle animating, which blocks digit input while they run; both empty enteredCode, the
 * slide when it ends and the shake right away. A correct final entry updates prefs or AppLock as
 * the flow needs and finishes the activity.
 */
package com.zalvaza.himabu.passcode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.lock.core.AppLock
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.view.onClick

class PasscodeActivity : BaseActivity() {
    /**
     * Position within the current flow. Enable uses 0 and 1; change uses 0, 1 and 2. A mismatch
     * sends it back to the step that asks for the new passcode.
     */
    private var step: Int = 0
    /**
     * In enable mode this holds the first entry to confirm against; in change mode it starts as
     * the stored passcode and is replaced by the new one after step 1.
     */
    private var savedPasscode: String = ""
    /**
     * Parallel to dotResourceIds: dot i shows drawable i once at least i + 1 digits are entered,
     * and both lists have four items to match the four-digit limit.
     */
    private lateinit var dotViews: List<ImageView>
    private lateinit var dotResourceIds: List<Int>
    /**
     * True from the start of a slide or shake until it ends or is cancelled; only the digit
     * buttons check it, not delete.
     */
    private var animating = false
    private var enteredCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passcode)

        dotViews = listOf(
            findViewById(ViewIds.dot1),
            findViewById(ViewIds.dot2),
            findViewById(ViewIds.dot3),
            findViewById(ViewIds.dot4)
        )

        dotResourceIds = listOf(
            R.drawable.img_passcode_input_dot_1,
            R.drawable.img_passcode_input_dot_2,
            R.drawable.img_passcode_input_dot_3,
            R.drawable.img_passcode_input_dot_4
        )

        // Change mode first asks for the old passcode and loads the stored one so step 0 can
        // compare against it.
        if (intent.hasExtra("mode") && intent.getIntExtra("mode", 0) == PASSCODE_MODE_CHANGE) {
            findViewById<TextView>(ViewIds.textView).setText(R.string.passcode_enter_old)
            savedPasscode = prefs.passcode
        }

        for (view in arrayOf<TextView>(
            findViewById(ViewIds.button0),
            findViewById(ViewIds.button1),
            findViewById(ViewIds.button2),
            findViewById(ViewIds.button3),
            findViewById(ViewIds.button4),
            findViewById(ViewIds.button5),
            findViewById(ViewIds.button6),
            findViewById(ViewIds.button7),
            findViewById(ViewIds.button8),
            findViewById(ViewIds.button9),
        )) {
            view.onClick {
                // The length guard keeps enteredCode at four characters or fewer, one per dot; the
                // appended text is the button's own label.
                if (!animating && enteredCode.length < 4) {
                    enteredCode += view.text
                    handleInput()
                }
            }
        }

        val buttonDelete: ImageView = findViewById(ViewIds.buttonDelete)
        buttonDelete.onClick {
            // Delete does nothing on an empty code; otherwise, for example, "123" becomes "12" and
            // two dots remain.
            if (enteredCode.isNotEmpty()) {
                enteredCode = enteredCode.dropLast(1)
                handleInput()
            }
        }
    }

    private fun clearDots() {
        dotViews.forEach { it.setImageDrawable(null) }
    }

    /**
     * Redraws from scratch each time: with "12", dots 0 and 1 get images 1 and 2 and the rest stay
     * empty after clearDots.
     */
    private fun handleInput() {
        clearDots()
        for (i in 0 until enteredCode.length) {
            val dotView = dotViews[i]
            val resId = dotResourceIds[i]
            dotView.setImageResource(resId)
        }

        // Nothing is checked until all four digits are in.
        if (enteredCode.length == 4) {
            if (intent.hasExtra("mode") && intent.getIntExtra("mode", 0) == PASSCODE_MODE_ENABLE) {
                when (step) {
                    0 -> {
                        step = 1
                        savedPasscode = enteredCode
                        findViewById<TextView>(ViewIds.textView).setText(R.string.passcode_enter_re)
                        // The slide empties enteredCode when it ends, so the confirming entry
                        // starts from no digits.
                        slideDots(true)
                    }
                    1 -> {
                        if (enteredCode == savedPasscode) {
                            prefs.passcodeEnabled = true
                            prefs.passcode = savedPasscode
                            val appLock = AppLock.getInstance(application)
                            // set up as the application does at its start, so the lock holds from now on
                            appLock.setLockActivity(PasscodeActivity::class.java)
                            appLock.setTimeout(5)
                            appLock.removeActivity(PasscodeActivity::class.java)
                            appLock.commit()
                            AppLock.getInstance(application).setOnlyAppCall()
                            finish()
                        } else {
                            // A failed confirmation discards the first entry and restarts the
                            // enable flow at step 0.
                            step = 0
                            slideDots(false)
                            savedPasscode = ""
                            findViewById<TextView>(ViewIds.textView).setText(R.string.passcode_enter)
                            findViewById<TextView>(ViewIds.errorTextView).setText(R.string.passcode_error_not_match)
                        }
                    }
                }
            } else if (intent.hasExtra("mode") && intent.getIntExtra("mode", 0) == PASSCODE_MODE_CHANGE) {
                // Change flow: step 0 checks the old passcode, step 1 takes the new one, step 2
                // confirms it.
                when (step) {
                    0 -> {
                        if (enteredCode == savedPasscode) {
                            step = 1
                            findViewById<TextView>(ViewIds.textView).setText(R.string.passcode_enter_new)
                            slideDots(true)
                        } else {
                            // shakeDots empties enteredCode at once and step stays 0, so the old
                            // passcode is asked for again.
                            shakeDots()
                            findViewById<TextView>(ViewIds.errorTextView).setText(R.string.passcode_error_invalid)
                        }
                    }
                    1 -> {
                        step = 2
                        savedPasscode = enteredCode
                        findViewById<TextView>(ViewIds.textView).setText(R.string.passcode_enter_re)
                        slideDots(true)
                    }
                    2 -> {
                        if (enteredCode == savedPasscode) {
                            prefs.passcode = savedPasscode
                            AppLock.getInstance(application).setOnlyAppCall()
                            finish()
                        } else {
                            // Back to step 1, where the new passcode is entered again.
                            step = 1
                            slideDots(false)
                            // Step 1 overwrites savedPasscode with the next entry, so this value
                            // is not compared before that happens.
                            savedPasscode = prefs.passcode
                            findViewById<TextView>(ViewIds.textView).setText(R.string.passcode_enter_new)
                            findViewById<TextView>(ViewIds.errorTextView).setText(R.string.passcode_error_not_match)
                        }
                    }
                }
            } else {
                // Any missing or unrecognised mode falls through to plain unlocking against the
                // stored passcode.
                val existCode = prefs.passcode
                if (enteredCode == existCode) {
                    AppLock.getInstance(application).setOnlyAppCall()
                    finish()
                } else {
                    shakeDots()
                    findViewById<TextView>(ViewIds.errorTextView).setText(R.string.passcode_error_invalid)
                }
            }
        }
    }

    // Slides the dots out to one side, then brings them back in from the other side.
    private fun slideDots(isGoing: Boolean) {
        // Targets are translationX values: leftX places the row's left edge at x = -width, fully
        // off the left side, and rightX pushes it past the parent's right edge. With left 340,
        // width 400 and parent 1080: leftX = -740 and rightX = 1480. This assumes translationX is
        // 0 when called.
        val dotLayout = findViewById<LinearLayout>(ViewIds.dotLayout)
        val parentWidth = (dotLayout.parent as View).width.toFloat()
        val centerX =  0f - dotLayout.x
        val leftX = centerX - dotLayout.width
        val rightX = parentWidth + dotLayout.width
        val goingX = if (isGoing) leftX else rightX
        val preparingX = if (isGoing) rightX else leftX

        // The out-slide goes to one side; its end handler jumps the row to the opposite side and
        // animates it back to 0.
        dotLayout.animate().translationX(goingX).setListener(object : AnimatorListenerAdapter() {
            // On cancel only the flag is reset; enteredCode and the dots keep their state.
            override fun onAnimationCancel(animator: Animator) {
                animating = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Input is allowed again as soon as the out-slide ends, while the row is still
                // sliding back in.
                animating = false
                enteredCode = ""
                clearDots()
                // The view's animator keeps its listener across animate() calls, so clearing it
                // stops the return slide from running this handler again.
                dotLayout.animate().setListener(null)
                dotLayout.translationX = preparingX
                dotLayout.animate().translationX(0f)
            }

            override fun onAnimationStart(animator: Animator) {
                animating = true
            }
        })
    }

    private fun shakeDots() {
        enteredCode = ""
        // Keyframes are pixel offsets that shrink in size and end at 0, played over 600 ms.
        val shake = ObjectAnimator.ofFloat(findViewById<LinearLayout>(ViewIds.dotLayout), "translationX",
            0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f).setDuration(600)

        shake.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
                animating = false
                // The dots are cleared only when the shake finishes or is cancelled, so the full
                // row stays visible during the shake.
                clearDots()
            }

            override fun onAnimationEnd(animator: Animator) {
                animating = false
                clearDots()
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                animating = true
            }
        })

        shake.start()
    }

    /**
     * Values compared with the "mode" extra; anything else means unlock mode.
     */
    companion object {
        const val PASSCODE_MODE_ENABLE = 1
        const val PASSCODE_MODE_CHANGE = 2
    }
}
