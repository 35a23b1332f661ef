/*
 * Builds a non-cancelable dialog that shows a message beside a spinner, or above a horizontal bar
 * when not indeterminate. The message and progress properties store values through delegates that
 * call refreshMessage and refreshProgress. Those methods write into the views only once
 * createDialog has made them. createDialog then calls both itself, so values set earlier still
 * appear.
 */
package jp.bralevio.android.utils.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * 進捗ダイアログ
 *
 * @param context Context
 * @param indeterminate 不確定の進行状況の場合は、true
 */
class ProgressDialog2(private val context: Context,
                      private var indeterminate: Boolean)
    : DialogController() {

    private var messageView: TextView? = null
    private var progressBar: ProgressBar? = null

    /**
     * メッセージ
     */
    var message: String by MessageProperty("", "", this)

    /**
     * 進捗 (0.0-1.0)
     */
    var progress: Float by ProgressProperty(0F, 0F, this)

    override fun createDialog(): Dialog {
        this.messageView = TextView(context)
        // Only the horizontal bar gets max 100; the spinner keeps its default setup.
        this.progressBar = if (indeterminate) ProgressBar(context) else ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                .apply { this.max = 100 }
        this.refreshMessage()
        this.refreshProgress()
        return AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(LinearLayout(context)
                        .apply layout@{
                            // Indeterminate gives a centred row of spinner then message; otherwise
                            // a column of message then bar.
                            this.orientation = if (indeterminate) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                            this.gravity = if (indeterminate) Gravity.CENTER_VERTICAL else Gravity.NO_GRAVITY
                            this.setPadding(dpToPx(16F), dpToPx(16F), dpToPx(16F), dpToPx(16F))
                            if (indeterminate) {
                                this.addView(progressBar)
                            }
                            this.addView(messageView)
                            if (!indeterminate) {
                                this.addView(progressBar)
                            }
                            messageView?.apply textView@{
                                (this.layoutParams as LinearLayout.LayoutParams).apply {
                                    this.leftMargin = if (indeterminate) this@layout.dpToPx(16F) else 0
                                    this.bottomMargin = if (indeterminate) 0 else this@layout.dpToPx(16F)
                                    this@textView.layoutParams = this
                                }
                            }
                        }
                ).create()
    }

    internal fun refreshMessage() {
        this.messageView?.apply { this.text = message }
    }

    internal fun refreshProgress() {
        // Maps 0.0 to 1.0 onto 0 to max and clamps, e.g. with max 100, 0.42 gives 42, 1.5 gives
        // 100 and -0.2 gives 0.
        this.progressBar?.apply { this.progress = (this.max * this@ProgressDialog2.progress).toInt().coerceIn(0, this.max) }
    }

}
