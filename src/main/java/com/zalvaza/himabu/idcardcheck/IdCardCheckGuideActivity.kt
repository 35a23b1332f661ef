/*
 * Guide screen that shows three numbered steps and three numbered points, then starts the ID card
 * photo submission. Submission can start from two places: the apply button, or an OK result from
 * the no-birthdate support screen. Both call openMediaChooser, which asks for permission, builds a
 * MediaPicker for one image and passes its first path to IdCardCheckSubmitActivity. When that
 * activity returns OK, this screen returns OK to its own caller and closes. The noBirthdate flag
 * is shared state across that whole path and survives recreation through the saved instance state.
 */
package com.zalvaza.himabu.idcardcheck

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.util.MediaPicker
import com.zalvaza.himabu.util.PermissionHelper
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.onThrottledClick
import app.util.text.toLocalizedDigit

class IdCardCheckGuideActivity : BaseActivity() {
    /**
     * Replaced by a new picker each time the chooser opens, and null until the first one is made;
     * it is kept so onActivityResult can forward picker results to it.
     */
    private var mediaPicker: MediaPicker? = null
    /**
     * Records which path led to picking and is passed into the submit intent. It is set true only
     * after the no-birthdate support screen returns OK, and set back to false by the apply button.
     */
    internal var noBirthdate = false
    /**
     * Made on first lookup; maps view ids to views found by findCachedViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded before the RESULT_OK check, so the picker also sees cancelled
        // results and the request codes handled below.
        mediaPicker?.onActivityResult(requestCode, resultCode, data)

        // Any non-OK result ends here; for example, backing out of the submit screen leaves the
        // guide open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Submission completed, so the OK is passed up to whoever opened the guide.
            ActivityRequest.ID_CARD_CHECK_SUBMIT.requestCode -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            ActivityRequest.ID_CARD_CHECK_SUPPORT_NO_BIRTHDATE.requestCode -> {
                // The flag must be set before the chooser opens, because startSubmitActivity reads
                // it when it builds the intent.
                noBirthdate = true
                openMediaChooser()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_id_card_check_guide)
        setUpToolbar(findCachedViewById(ViewIds.toolbar) as Toolbar, iconColorId = R.color.ic_blue)
        setTitle("")
        var isNoBirthdate = false
        // A fresh start keeps false; after recreation the flag saved in onSaveInstanceState is
        // restored.
        if (savedInstanceState != null) {
            isNoBirthdate = savedInstanceState.getBoolean(KEY_NO_BIRTHDATE)
        }
        this.noBirthdate = isNoBirthdate
        // The index runs 0, 1, 2, giving positions 1, 2, 3. Position 2 becomes "2", each character
        // is mapped with toLocalizedDigit for the locale language, and the result is formatted
        // into the step string.
        var index = 0
        for (view in listOf(
                findCachedViewById(ViewIds.viewStep1),
                findCachedViewById(ViewIds.viewStep2),
                findCachedViewById(ViewIds.viewStep3)
        )) {
            val position = index + 1
            val language = resources.configuration.locale.language
            // Step number written with the digits of the current language
            val number = position.toString().map { it.toLocalizedDigit(language) }.joinToString("")
            // Each step view must exist in the layout; a missing one throws here because of !!.
            view!!.findViewById<TextView>(ViewIds.textStep).text =
                getString(R.string.id_card_check_guide_step, number)
            index = position
        }
        findCachedViewById(ViewIds.viewStep1)!!.findViewById<TextView>(ViewIds.textStepTitle).text =
            getString(R.string.id_card_check_guide_step1_title)
        findCachedViewById(ViewIds.viewStep2)!!.findViewById<TextView>(ViewIds.textStepTitle).text =
            getString(R.string.id_card_check_guide_step2_title)
        findCachedViewById(ViewIds.viewStep3)!!.findViewById<TextView>(ViewIds.textStepTitle).text =
            getString(R.string.id_card_check_guide_step3_title)
        // Step 1 has no subtitle, so it is hidden rather than filled.
        findCachedViewById(ViewIds.viewStep1)!!.findViewById<TextView>(ViewIds.textStepSubtitle).visibility =
            View.GONE
        findCachedViewById(ViewIds.viewStep2)!!.findViewById<TextView>(ViewIds.textStepSubtitle).text =
            getString(R.string.id_card_check_guide_step2_info)
        findCachedViewById(ViewIds.viewStep3)!!.findViewById<TextView>(ViewIds.textStepSubtitle).text =
            getString(R.string.id_card_check_guide_step3_info1)
        // The fourth argument places the card image below the subtitle text.
        findCachedViewById(ViewIds.viewStep2)!!.findViewById<TextView>(ViewIds.textStepSubtitle)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.img_id_card_student)
        findCachedViewById(ViewIds.viewStep3)!!.findViewById<TextView>(ViewIds.textStepSubtitle)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.img_id_card_student)
        // Point numbers are plain toString digits; only the step numbers above are localized.
        var pointIndex = 0
        for (pointView in listOf(
                findCachedViewById(ViewIds.viewPoint1),
                findCachedViewById(ViewIds.viewPoint2),
                findCachedViewById(ViewIds.viewPoint3)
        )) {
            val position = pointIndex + 1
            pointView!!.findViewById<TextView>(ViewIds.textPoint).text = position.toString()
            pointIndex = position
        }
        findCachedViewById(ViewIds.viewPoint1)!!.findViewById<TextView>(ViewIds.textPointTitle).text =
            getString(R.string.id_card_check_guide_step2_point1)
        findCachedViewById(ViewIds.viewPoint2)!!.findViewById<TextView>(ViewIds.textPointTitle).text =
            getString(R.string.id_card_check_guide_step2_point2)
        findCachedViewById(ViewIds.viewPoint3)!!.findViewById<TextView>(ViewIds.textPointTitle).text =
            getString(R.string.id_card_check_guide_step2_point3)
        (findCachedViewById(ViewIds.textNoId) as TextView).let { textView ->
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            textView.onClick { navigator.openIdCardCheckSupport() }
        }
        (findCachedViewById(ViewIds.textNoBirthdate) as TextView).let { textView ->
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            textView.onClick { openNoBirthdateSupport() }
        }
        (findCachedViewById(ViewIds.textPrivacyPolicy) as TextView).let { textView ->
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            textView.onClick { navigator.openPrivacyPolicy() }
        }
        (findCachedViewById(ViewIds.buttonApply) as TextView).onThrottledClick {
            noBirthdate = false
            openMediaChooser()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the media chooser request is handled. PermissionHelper receives the same
        // picker-building block that openMediaChooser passes as its action, and other request
        // codes are ignored.
        when (requestCode) {
            ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode -> {
                PermissionHelper.handlePermissionResult(
                    requestCode,
                    grantResults,
                    this
                ) {
                    // One image is requested; the pick callback goes to startSubmitActivity.
                    mediaPicker = MediaPicker(this) { startSubmitActivity(it) }.apply { pickImages(1) }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the flag so the restore in onCreate can bring back the current path after
        // recreation.
        outState.putBoolean(KEY_NO_BIRTHDATE, noBirthdate)
    }

    companion object {
        private const val KEY_NO_BIRTHDATE = "no_birthdate"
    }

    private fun startSubmitActivity(
        result: MediaPicker.MediaPickResult
    ) {
        // Only the first picked path is used; an empty result returns without launching anything.
        val path = result.imagePaths.firstOrNull() ?: return
        // Started for result so onActivityResult can close the guide when submission returns OK.
        startActivityForResult(
            IdCardCheckSubmitActivity.buildIntent(this, path, noBirthdate),
            ActivityRequest.ID_CARD_CHECK_SUBMIT.requestCode,
        )
    }

    /**
     * Every call builds a fresh MediaPicker, replacing the previous one, once PermissionHelper
     * runs the action.
     */
    internal fun openMediaChooser() {
        PermissionHelper.requestPermission(
            activity = this,
            requestCode = ActivityRequest.PERMISSION_MEDIA_CHOOSER.requestCode,
            action = {
                mediaPicker = MediaPicker(this) { startSubmitActivity(it) }.apply { pickImages(1) }
            }
        )
    }

    /**
     * The support screen for a card without a birth date answers RESULT_OK when the user goes on.
     */
    internal fun openNoBirthdateSupport() =
        navigator.openIdCardCheckForResult(ActivityRequest.ID_CARD_CHECK_SUPPORT_NO_BIRTHDATE)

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
}
