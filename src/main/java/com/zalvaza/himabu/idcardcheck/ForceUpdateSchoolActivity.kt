/*
 * Collects a school type and an optional grade, then saves them to the current user's profile. The
 * type and grade fields open list dialogs through throttled click actions. The picker listeners
 * and action classes are each given this activity, and its internal members (selectedSchoolType,
 * selectedGrade, resetGrade, updateSaveButton and the helpers below them) are what they can read
 * and change. submitSchool sends the profile update on the io scheduler and routes the result to
 * consumer classes. Back presses are ignored.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.SchoolTypeMapper
import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.model.SchoolGrade
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.util.addItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.setRightIcon
import jp.bralevio.android.utils.view.onThrottledClick
import kotlinx.android.synthetic.main.activity_force_update_school.*
import org.koin.core.parameter.emptyParameterDefinition

class ForceUpdateSchoolActivity : BaseActivity() {
    /**
     * Computed on first access by the supplier, which is given this activity; openSchoolTypePicker
     * lists these in order.
     */
    private val matchedSchoolTypes: List<SchoolType> by lazy(ForceUpdateSchoolTypesSupplier(this))

    /**
     * Resolved lazily with an empty name, no scope and empty parameters; only submitSchool uses
     * it, to turn the chosen type into an id.
     */
    private val schoolTypeMapper: SchoolTypeMapper by lazy(
        SchoolTypeServiceProvider(this, "", null, emptyParameterDefinition())
    )

    /**
     * Null until a type is picked; the save button stays disabled while null, and submitSchool
     * asserts it is set.
     */
    internal var selectedSchoolType: SchoolType? = null
    /**
     * Null means no grade was chosen; submitSchool then sends SchoolGrade.NONE's value.
     */
    internal var selectedGrade: SchoolGrade? = null

    /**
     * The parts of the screen its listeners and actions read.
     */
    internal val currentUser get() = account.currentUser
    internal val gradeFormatter get() = schoolSystem

    internal fun dismissLoading() = progressDialogManager.dismiss()

    internal fun reportSchoolInfoUpdate() = reporter.sendReport(this, ReportSender.ReportPlace.SchoolInfoUpdate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_update_school)
        setUpToolbar(iconResId = 0)
        setTitle(R.string.force_update_school_title)

        buttonSave.apply {
            // Clicks are throttled and forwarded to an action object holding this activity.
            onThrottledClick(ForceUpdateSubmitAction(this@ForceUpdateSchoolActivity))
        }

        // Both fields get the same drop-down arrow and a rounded selector background with a 1 dp
        // border.
        textSchoolType.apply {
            setRightIcon(R.drawable.ic_arrow_drop_down, R.color.ic_1)
            background = SelectorDrawable(
                resources,
                R.color.surface,
                R.color.button_border_grey,
                strokeWidthDp = 1f,
                cornerRadiusDp = 6f
            )
            onThrottledClick(ForceUpdateHelpAction(this@ForceUpdateSchoolActivity))
        }

        textGrade.apply {
            setRightIcon(R.drawable.ic_arrow_drop_down, R.color.ic_1)
            background = SelectorDrawable(
                resources,
                R.color.surface,
                R.color.button_border_grey,
                strokeWidthDp = 1f,
                cornerRadiusDp = 6f
            )
            onThrottledClick(ForceUpdateRefreshAction(this@ForceUpdateSchoolActivity))
        }

        // Runs once at start, while no type is selected, so the save button begins disabled.
        updateSaveButton()
    }

    /**
     * Adds one always-visible help item whose click runs ShowHelpAlertAction; returning true lets
     * the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menu.addItem(
            getString(R.string.force_update_school_help_alert_title),
            showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS,
            action = ShowHelpAlertAction(this@ForceUpdateSchoolActivity)
        ).apply {
            icon = this@ForceUpdateSchoolActivity.getIcon(R.drawable.ic_help_circle, R.color.ic_1)
        }

        return true
    }

    /**
     * Empty override that does not call super, so the system back button does not close this
     * screen.
     */
    override fun onBackPressed() {
        // disable
    }

    internal fun openSchoolTypePicker() {
        // Labels map one-to-one and in order onto matchedSchoolTypes, so the clicked position
        // indexes the same list passed to the listener.
        val items = matchedSchoolTypes
            .map(::schoolTypeLabel)
            .toTypedArray()

        AlertDialog.Builder(this).apply {
            setItems(items, SchoolTypeClickListener(this@ForceUpdateSchoolActivity, matchedSchoolTypes))
            show()
        }
    }

    internal fun openGradePicker() {
        val schoolType = selectedSchoolType
        // Grades depend on the type, so with no type or NONE the user is told to choose a school
        // first instead.
        if (schoolType == null || schoolType == SchoolType.NONE) {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.common_select_school_first)
                setNegativeButton(R.string.common_ok, null)
                show()
            }
            return
        }

        // NONE is prepended as a no-selection entry; a type with three grades yields four items,
        // position 0 being labelled common_no_select.
        val grades = listOf(SchoolGrade.NONE) + schoolSystem.getGradesForType(schoolType)
        AlertDialog.Builder(this).apply {
            val items = grades
                .map { gradeLabel(schoolType, it) }
                .toTypedArray()
            setItems(items, GradeSelectClickListener(this@ForceUpdateSchoolActivity, grades, schoolType))
            show()
        }
    }

    /**
     * Null gives an empty string, NONE the no-selection text, and any other type its name
     * resource.
     */
    internal fun schoolTypeLabel(type: SchoolType?) = when (type) {
        null -> ""
        SchoolType.NONE -> getString(R.string.common_no_select)
        else -> getString(type.nameStringId)
    }

    /**
     * A null label from the school system becomes an empty string.
     */
    internal fun gradeLabel(type: SchoolType, grade: SchoolGrade) = when (grade) {
        SchoolGrade.NONE -> getString(R.string.common_no_select)
        else -> schoolSystem.getGradeLabel(resources, type, grade).orEmpty()
    }

    /**
     * Clears the shown text and the stored grade together so they stay in step.
     */
    internal fun resetGrade() {
        textGrade.text = ""
        selectedGrade = null
    }

    /**
     * Only the type is required; the grade may stay empty.
     */
    internal fun updateSaveButton() {
        buttonSave.isEnabled = selectedSchoolType != null
    }

    /**
     * Needs a signed-in user with a nickname and a selected school type; the !! assertions throw
     * otherwise.
     */
    internal fun submitSchool() {
        progressDialogManager.showMessage(R.string.common_loading)

        // addDisposable ties the request to this activity. Only nickname, type id, grade value and
        // the final false are passed; the other profile fields are null. The doFinally runnable
        // runs after success, error or disposal.
        addDisposable(
            apiClient.users
                .updateProfile(
                    account.currentUser!!.nickname!!,
                    null,
                    schoolTypeMapper.mapToId(selectedSchoolType!!),
                    (selectedGrade ?: SchoolGrade.NONE).getValue(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    false
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(ForceUpdateCancelRunnable(this@ForceUpdateSchoolActivity))
                .subscribe(
                    UserLoadedConsumer(this@ForceUpdateSchoolActivity),
                    ForceUpdateErrorConsumer(this@ForceUpdateSchoolActivity)
                )
        )
    }

    /**
     * The positive button goes to ReportClickListener; cancel only closes the dialog.
     */
    internal fun showHelpDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.force_update_school_help_alert_title)
            setMessage(R.string.force_update_school_help_alert_message)
            setPositiveButton(
                R.string.force_update_school_help_alert_button_positive,
                ReportClickListener(this@ForceUpdateSchoolActivity)
            )
            setNegativeButton(R.string.common_cancel, null)
            show()
        }
    }

    internal fun showThankYouDialog() {
        AlertDialog.Builder(this).apply {
            // Not cancelable, so the dialog closes only through its button, which runs
            // FinishClickListener.
            setCancelable(false)
            setTitle(R.string.force_update_school_thank_you_alert_title)
            setMessage(R.string.force_update_school_thank_you_alert_message)
            setPositiveButton(R.string.common_got_it, FinishClickListener(this@ForceUpdateSchoolActivity))
            show()
        }
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ForceUpdateSchoolActivity::class.java))
        }
    }
}
