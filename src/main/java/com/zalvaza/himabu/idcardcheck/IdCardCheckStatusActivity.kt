/*
 * Status screen for an ID card check that shows one of three modes, passed by start as the enum
 * name in an intent extra. onCreate fills the same four views (background, image, title, message)
 * per mode. It shows the resubmit button only for Failed and the birth date line only for Success.
 * In Failed mode, resubmit relaunches the guide through idCardCheckNavigator, and when
 * isGuideResult accepts the returned result this screen closes. In Checking mode, a tappable
 * contact line is appended when the check counts as expired.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.onThrottledClick
import app.util.text.applySpans
import java.text.DateFormat

class IdCardCheckStatusActivity : BaseActivity() {
    /**
     * Made on first lookup; maps view ids to views found by findCachedViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Read lazily on first use in onCreate. requireNotNull throws if the extra is missing, and
     * valueOf throws for a name that matches no Mode; for example, "Success" gives Mode.Success.
     */
    private val mode by lazy { Mode.valueOf(requireNotNull(intent.getStringExtra(KEY_MODE))) }

    internal fun reportIdCardCheck() {
        // Sends a report tagged with the IdCardCheck place, with this activity as the context.
        reporter.sendReport(this, ReportSender.ReportPlace.IdCardCheck)
    }

    /**
     * Relaunches the guide from this activity; its result comes back through onActivityResult.
     */
    internal fun retryCheck() = idCardCheckNavigator.launchGuide(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity closes only when this is the guide's result with RESULT_OK.
        if (idCardCheckNavigator.isGuideResult(requestCode, resultCode)) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_card_check_status)
        setTitle(R.string.id_card_check_status_page_title)

        val textResubmit = findCachedViewById(ViewIds.buttonResubmit) as TextView
        // The resubmit button is shown only for Failed, and its click handler is attached only in
        // the Failed branch below.
        val isFailed = mode == Mode.Failed
        textResubmit.visibility = if (isFailed) View.VISIBLE else View.GONE

        // The birth date line is shown only for Success, where it is also filled.
        val textBirthDate = findCachedViewById(ViewIds.textBirthDate) as TextView
        textBirthDate.visibility =
            if (mode == Mode.Success) View.VISIBLE else View.GONE

        when (mode) {
            Mode.Checking -> {
                (findCachedViewById(ViewIds.layoutStatusBackground) as FrameLayout).setBackgroundColor(
                    color(R.color.id_card_check_bg_status_checking)
                )
                (findCachedViewById(ViewIds.imageStatus) as ImageView)
                    .setImageResource(R.drawable.img_id_card_check_status_checking)
                (findCachedViewById(ViewIds.textStatusTitle) as TextView).text =
                    getString(R.string.id_card_check_status_checking_title)
                (findCachedViewById(ViewIds.textStatusMessage) as TextView).apply {
                    // Lets clickable spans in the message, such as the help link appended below,
                    // receive taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    // The message is the base text plus, only when isCheckExpired is true, a
                    // newline and the contact text carrying an underline and the help link span.
                    // Otherwise an empty string is appended and the base text stands alone.
                    text = SpannableStringBuilder()
                        .append(resources.getString(R.string.id_card_check_status_checking_message))
                        .append(
                            if (idCardCheckNavigator.isCheckExpired()) {
                                SpannableStringBuilder().append("\n").append(
                                    resources.getString(R.string.id_card_check_status_checking_message_contact)
                                        .applySpans(
                                            listOf(
                                                UnderlineSpan(),
                                                HelpLinkSpan(this@IdCardCheckStatusActivity)
                                            )
                                        )
                                )
                            } else {
                                ""
                            }
                        )
                }
            }
            Mode.Success -> {
                (findCachedViewById(ViewIds.layoutStatusBackground) as FrameLayout).setBackgroundColor(
                    color(R.color.id_card_check_bg_status_success)
                )
                (findCachedViewById(ViewIds.imageStatus) as ImageView)
                    .setImageResource(R.drawable.img_id_card_check_status_success)
                (findCachedViewById(ViewIds.textStatusTitle) as TextView).text =
                    getString(R.string.id_card_check_status_success_title)
                (findCachedViewById(ViewIds.textStatusMessage) as TextView).text =
                    getString(R.string.id_card_check_status_success_message)
                // Uses a LONG date in the default locale; account.currentUser!! throws if no user
                // is signed in.
                textBirthDate.text = getString(
                    R.string.id_card_check_status_birthdate,
                    DateFormat.getDateInstance(DateFormat.LONG).format(account.currentUser!!.birthDate())
                )
            }
            Mode.Failed -> {
                (findCachedViewById(ViewIds.layoutStatusBackground) as FrameLayout).setBackgroundColor(
                    color(R.color.id_card_check_bg_status_failed_grey)
                )
                (findCachedViewById(ViewIds.imageStatus) as ImageView)
                    .setImageResource(R.drawable.img_id_card_check_status_failed)
                (findCachedViewById(ViewIds.textStatusTitle) as TextView).text =
                    getString(R.string.id_card_check_status_failed_title)
                (findCachedViewById(ViewIds.textStatusMessage) as TextView).text =
                    getString(R.string.id_card_check_status_failed_message)

                // In the failed state, the resubmit button relaunches the guide.
                textResubmit.onThrottledClick {
                    retryCheck()
                }
            }
        }
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // A view found as null is stored as null, and the null check below looks it up again on
        // the next call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Constant names are sent as the intent extra string and read back with valueOf, so start and
     * the mode property depend on the same names.
     */
    enum class Mode {
        Checking,
        Success,
        Failed
    }

    companion object {
        private const val KEY_MODE = "mode"

        fun start(context: Context, mode: Mode) {
            // Starts the activity normally, not for a result, with the mode stored under KEY_MODE
            // by name.
            context.startActivity(
                Intent(context, IdCardCheckStatusActivity::class.java)
                    .putExtra(KEY_MODE, mode.name)
            )
        }
    }
}
