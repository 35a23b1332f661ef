/*
 * Support screen with two variants chosen by the Args flag read from the intent. The no-ID variant
 * shows the steps text, its own image and note, and a button that sends a report while the screen
 * stays open. The other variant hides the steps, shows the no-birthdate image and note, and its
 * button returns RESULT_OK to the caller and closes.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.getArgs
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import kotlinx.android.parcel.Parcelize

class IdCardCheckSupportActivity : BaseActivity() {
    /**
     * Made on first lookup; maps view ids to views found by findCachedViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_id_card_check_support)
        // The as cast throws if the intent's args are not an Args instance.
        val args = intent.getArgs() as Args
        setTitle("")
        if (args.isNoIdCard) {
            (findCachedViewById(ViewIds.textNoIdSteps) as TextView).visibility = View.VISIBLE
            (findCachedViewById(ViewIds.imageGuide) as ImageView)
                .setImageResource(R.drawable.img_id_card_check_support_no_id)
            (findCachedViewById(ViewIds.textNote) as TextView)
                .setText(R.string.id_card_check_support_no_id_note)
            (findCachedViewById(ViewIds.buttonApply) as TextView)
                .setText(R.string.id_card_check_support_button)
            (findCachedViewById(ViewIds.buttonApply) as TextView).onThrottledClick {
                reportIdCardCheck()
            }
            // Returning here keeps the no-birthdate setup below from overwriting the no-ID setup.
            return
        }
        (findCachedViewById(ViewIds.textNoIdSteps) as TextView).visibility = View.GONE
        (findCachedViewById(ViewIds.imageGuide) as ImageView)
            .setImageResource(R.drawable.img_id_card_check_support_no_birthdate)
        (findCachedViewById(ViewIds.textNote) as TextView)
            .setText(R.string.id_card_check_support_no_birthdate_note)
        (findCachedViewById(ViewIds.buttonApply) as TextView)
            .setText(R.string.id_card_check_apply)
        (findCachedViewById(ViewIds.buttonApply) as TextView).onClick {
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Sends a report tagged with the IdCardCheck place, with this activity as the context.
     */
    internal fun reportIdCardCheck() = reporter.sendReport(this, ReportSender.ReportPlace.IdCardCheck)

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
     * Parcelable so the variant flag can travel inside the intent that getArgs reads.
     */
    @Parcelize
    data class Args(val isNoIdCard: Boolean) : Parcelable
}
