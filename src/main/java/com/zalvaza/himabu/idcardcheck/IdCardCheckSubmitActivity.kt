/*
 * Runs a multi-step ID card check form on one screen. The user draws strokes over the card photo,
 * picks a card type or school type, types dates and then confirms and submits. The presenter owns
 * the current step through its submission property and supplies the choice lists. The activity
 * keeps the entered values and redraws the whole screen in refreshForm, which runs after every
 * text change, finished stroke, undo and selection. The photo step ends through the Next menu
 * item, which burns the strokes into a copy of the photo on an IO thread and then calls
 * presenter.clearSelection; the other steps go through the apply button. Both date steps share the
 * same year, month and day fields, so datesDirty must be set before the step changes.
 */
package com.zalvaza.himabu.idcardcheck

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.extension.nameStringId
import com.zalvaza.himabu.model.SchoolType
import com.zalvaza.himabu.util.AppUtils
import com.zalvaza.himabu.util.addItem
import com.zalvaza.himabu.util.getArgs
import com.zalvaza.himabu.util.loadImageFromFile
import com.zalvaza.himabu.util.loadImageFromUrl
import com.zalvaza.himabu.util.putArgs
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.device.DateInput
import app.device.TimeUtil
import app.ui.shape.SelectorDrawable
import app.idcard.CardType
import app.idcard.IdCardChecker
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_id_card_check_submit.*
import org.koin.android.ext.android.inject
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import jp.bralevio.android.utils.view.setRightIcon
import jp.bralevio.android.utils.view.onClick
import jp.bralevio.android.utils.view.hideKeyboard
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.color

class IdCardCheckSubmitActivity : BaseActivity(), IdCardCheckView {
    /**
     * Launch arguments: imageFilePath is the photo that is shown, decoded and drawn over.
     * noBirthDate replaces the photo hints with a single note, blanks the birth date info text and
     * changes which rows the confirm summary lists.
     */
    @Parcelize
    data class Args(
        val imageFilePath: String,
        val noBirthDate: Boolean
    ) : Parcelable

    companion object IntentFactory {
        /**
         * Packs both values into Args on the intent; the activity reads them back once, on first
         * access to args.
         */
        fun buildIntent(
            context: Context,
            imageFilePath: String,
            noBirthDate: Boolean
        ): Intent {
            val args = Args(
                imageFilePath = imageFilePath,
                noBirthDate = noBirthDate
            )

            return Intent(context, IdCardCheckSubmitActivity::class.java).putArgs(args)
        }
    }

    internal val idCardChecker: IdCardChecker by inject()

    internal val args: Args by lazy {
        intent.getArgs<Args>()
    }

    /**
     * Created on first use by invoking the factory with this activity; its submission step and
     * choice lists drive every branch of refreshForm and updateApplyButton.
     */
    internal val presenter: IdCardCheckRepository by lazy {
        SubmitControllerFactory(this)()
    }

    /**
     * Makes the next refreshForm copy the stored date for the current step into the shared fields.
     * Without it, a date step would overwrite its stored value with text left over from the
     * previous step, because each refresh of a date step rebuilds its DateInput from the fields.
     */
    private var datesDirty = false
    /**
     * Photo with the strokes burned in, set by savePhotoAndProceed. It stays null until a save
     * succeeds, and is then passed to submitCheck and shown on the Confirm step.
     */
    internal var photoFile: File? = null

    /**
     * Raw year, month and day text of the birth date; blank until the BirthDate step, where each
     * refreshForm rebuilds it from the fields.
     */
    private var birthDate: DateInput = DateInput("", "", "")

    /**
     * Raw issue date text, kept the same way as birthDate but during the CardIssueDate step.
     */
    private var issueDate: DateInput = DateInput("", "", "")

    /**
     * Picked from presenter.grades in the choice dialog; while it is null the apply button stays
     * disabled on the CardType step.
     */
    internal var cardType: CardType? = null

    /**
     * Picked from presenter.schoolTypes; while it is null the apply button stays disabled on the
     * SchoolType step.
     */
    internal var schoolType: SchoolType? = null

    /**
     * Null until onCreateOptionsMenu runs, so the first refreshForm from onCreate skips the menu
     * visibility update.
     */
    private var nextMenuItem: MenuItem? = null

    private fun setupDrawView() {
        drawView.setStrokeStyle(8f, this.color(R.color.primary))

        // The always-true predicate makes the observable consume every touch on drawView, so each
        // event is forwarded to drawView by hand. Only ACTION_UP triggers a refresh, so the undo
        // icon appears once a stroke is finished rather than on every move.
        addDisposable(
            RxView.touches(drawView) { true }
                .doOnNext { drawView.onTouchEvent(it) }
                .filter { it.action == MotionEvent.ACTION_UP }
                .subscribe({
                    refreshForm()
                }, { it.printStackTrace() })
        )

        // Removes a stroke, then refreshes so the undo icon hides once drawView has no strokes
        // left.
        imageUndo.onClick {
            drawView.undo()
            refreshForm()
        }
    }

    /**
     * Shared by back and up navigation. It marks the dates for reload and lets presenter.isReady
     * decide; true makes both callers skip the default handling, so the activity stays open.
     */
    private fun onBackIntercepted(): Boolean {
        datesDirty = true
        return presenter.isReady()
    }

    /**
     * Hides the keyboard in both branches. On Confirm it submits; on any other step it marks the
     * date fields for reload and calls presenter.clearSelection, which decides what the step
     * becomes.
     */
    internal fun onApplyClicked() {
        this.hideKeyboard()

        if (presenter.submission == IdCardCheckStep.Confirm) {
            submitApplication()
        } else {
            datesDirty = true
            presenter.clearSelection()
        }
    }

    private fun submitApplication() {
        // Each date goes in as the java.util.Date of its GregorianCalendar, or as null where
        // DateInput.date is null. An unsaved photo or an unpicked type is likewise passed as null.
        presenter.submitCheck(photoFile, birthDate.date?.time, issueDate.date?.time, cardType, schoolType)
    }

    /**
     * Label, enabled state and visibility all follow presenter.submission. It runs at the end of
     * every refreshForm, so it sees the date values that were just rebuilt from the fields.
     */
    private fun updateApplyButton() {
        buttonApply.setText(
            when (presenter.submission) {
                IdCardCheckStep.CardType -> R.string.id_card_check_type_apply
                IdCardCheckStep.BirthDate -> R.string.id_card_check_birthdate_apply
                IdCardCheckStep.CardIssueDate -> R.string.id_card_check_issue_date_apply
                IdCardCheckStep.SchoolType -> R.string.id_card_check_school_type_apply
                else -> R.string.id_card_check_apply
            }
        )

        // A date step needs both a parsed date and no validator message; choice steps need a
        // selection. For example, on BirthDate with all three fields filled but birthDateError
        // returning a message, the button stays disabled.
        buttonApply.isEnabled = when (presenter.submission) {
            IdCardCheckStep.BirthDate -> birthDate.date != null && birthDateError() == null
            IdCardCheckStep.CardIssueDate -> issueDate.date != null && issueDateError() == null
            IdCardCheckStep.SchoolType -> schoolType != null
            IdCardCheckStep.CardType -> cardType != null
            else -> true
        }

        // Hidden on any step not listed, such as CardPhoto, where the Next menu item is shown
        // instead.
        buttonApply.isVisible = when (presenter.submission) {
            IdCardCheckStep.BirthDate -> true
            IdCardCheckStep.CardIssueDate -> true
            IdCardCheckStep.SchoolType -> true
            IdCardCheckStep.CardType -> true
            IdCardCheckStep.Confirm -> true
            else -> false
        }
    }

    /**
     * Opened from textListItem, which is visible only on the SchoolType and CardType steps, so the
     * else branch serves CardType.
     */
    internal fun showChoices() {
        if (presenter.submission == IdCardCheckStep.SchoolType) {
            showChoiceDialog(
                choices = presenter.schoolTypes,
                labelOf = { getString(it.nameStringId) },
                onSelected = { schoolType = it }
            )
        } else {
            showChoiceDialog(
                choices = presenter.grades,
                labelOf = { getString(it.itemNameResId) },
                onSelected = { cardType = it }
            )
        }
    }

    /**
     * Rebuilds the screen from presenter.submission and the stored values. It re-enters itself
     * through the text watchers while the date fields are being reset, so datesDirty is cleared
     * first to stop a loop.
     */
    override fun refreshForm() {
        if (datesDirty) {
            datesDirty = false

            // The when picks the stored DateInput, or a blank one on other steps, and also
            // captures that object. Each setText re-enters refreshForm, which replaces birthDate
            // or issueDate with partly updated field text. The fields still to be set are read
            // from the captured original, so after the third setText the nested call stores all
            // three correctly.
            when (presenter.submission) {
                IdCardCheckStep.BirthDate -> birthDate
                IdCardCheckStep.CardIssueDate -> issueDate
                else -> DateInput("", "", "")
            }.also {
                this.hideKeyboard()
                editYear.clearFocus()
                editMonth.clearFocus()
                editDay.clearFocus()
                editYear.setText(it.yearText)
                editMonth.setText(it.monthText)
                editDay.setText(it.dayText)
            }
        }

        // Each step shows one of three groups: photo (CardPhoto, Confirm), choice list
        // (SchoolType, CardType) or date fields (BirthDate, CardIssueDate). The drawing layer
        // exists only on CardPhoto.
        val step = presenter.submission
        val showPhoto = step in listOf(IdCardCheckStep.CardPhoto, IdCardCheckStep.Confirm)
        val showChoices = step in listOf(IdCardCheckStep.SchoolType, IdCardCheckStep.CardType)
        val showDates = step in listOf(IdCardCheckStep.BirthDate, IdCardCheckStep.CardIssueDate)

        nextMenuItem?.isVisible = step == IdCardCheckStep.CardPhoto

        viewDateYear.isVisible = showDates
        viewDateMonth.isVisible = showDates
        viewDateDay.isVisible = showDates
        textEnter.isVisible = showChoices || showDates
        textDateInfo.isVisible = showDates
        textPhotoInfo.isVisible = showPhoto
        textListItem.isVisible = showChoices
        drawView.isVisible = step == IdCardCheckStep.CardPhoto
        imagePhoto.isVisible = showPhoto
        // Shown only while drawView holds at least one stroke; the refreshes after each stroke end
        // and each undo keep this current.
        imageUndo.isVisible = step == IdCardCheckStep.CardPhoto && drawView.hasStrokes

        when (step) {
            // The list item shows the picked value in text_1. While nothing is picked it shows the
            // title in text_2 as a placeholder.
            IdCardCheckStep.SchoolType -> {
                textEnter.setText(R.string.id_card_check_school_type_enter)

                textListItem.text = getString(schoolType?.run { nameStringId }
                    ?: R.string.id_card_check_school_type_title)
                textListItem.setTextColor(
                    this.color(if (schoolType == null) R.color.text_2 else R.color.text_1)
                )
            }
            IdCardCheckStep.CardType -> {
                textEnter.setText(R.string.id_card_check_type_enter)

                textListItem.text = getString(cardType?.itemNameResId
                    ?: R.string.id_card_check_type_title)
                textListItem.setTextColor(
                    this.color(if (cardType == null) R.color.text_2 else R.color.text_1)
                )
            }
            IdCardCheckStep.CardIssueDate -> {
                // Replaced from the fields on every refresh of this step, which is why datesDirty
                // must reload the fields before this step is shown.
                issueDate = DateInput(
                    yearText = editYear.text.toString(),
                    monthText = editMonth.text.toString(),
                    dayText = editDay.text.toString()
                )

                textEnter.setText(R.string.id_card_check_issue_date_enter)
                textDateInfo.text = buildDateInfo(
                    getString(R.string.id_card_check_issue_date_info),
                    issueDate.date,
                    issueDateError()
                )
            }
            IdCardCheckStep.BirthDate -> {
                birthDate = DateInput(
                    yearText = editYear.text.toString(),
                    monthText = editMonth.text.toString(),
                    dayText = editDay.text.toString()
                )

                textEnter.setText(R.string.id_card_check_birthdate_enter)
                // With noBirthDate the info text is empty, leaving only the formatted date and any
                // error.
                textDateInfo.text = buildDateInfo(
                    if (args.noBirthDate) "" else getString(R.string.id_card_check_birthdate_info),
                    birthDate.date,
                    birthDateError()
                )
            }
            IdCardCheckStep.CardPhoto -> {
                // Shows the original photo from the launch path; the strokes stay in drawView
                // until savePhoto burns them into a copy.
                imagePhoto.loadImageFromUrl(args.imageFilePath)

                // Without a birth date only one note is shown. Otherwise there are three numbered
                // points, each a bold label followed by an example in text_2, then a small gap and
                // the general photo info in smaller text.
                textPhotoInfo.text = if (args.noBirthDate) {
                    SpannableStringBuilder().append(getString(R.string.id_card_check_support_no_birthdate_note))
                } else {
                    val cardTypeExample = getString(
                        R.string.id_card_check_photo_point_example,
                        getString(CardType.StudentCard.itemNameResId)
                    )
                    // Uses a fixed sample date, formatted in the device's long date style, as the
                    // example.
                    val birthDateExample = getString(
                        R.string.id_card_check_photo_point_example,
                        DateFormat.getDateInstance(DateFormat.LONG).format(
                            GregorianCalendar(1998, Calendar.FEBRUARY, 19).time
                        )
                    )
                    val authorityExample = getString(
                        R.string.id_card_check_photo_point_example,
                        getString(R.string.id_card_check_photo_point_authority_example)
                    )

                    // Each span runs from the length before an append to the length after it, so
                    // it covers exactly the appended piece; start is moved before every append.
                    SpannableStringBuilder().apply {
                        var start = length
                        append(getString(R.string.id_card_check_photo_point_card_type, 1))
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        start = length
                        append(cardTypeExample)
                        setSpan(
                            ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_2)),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        append("\n")

                        start = length
                        append(getString(R.string.id_card_check_photo_point_birthdate, 2))
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        start = length
                        append(birthDateExample)
                        setSpan(
                            ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_2)),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        append("\n")

                        start = length
                        append(getString(R.string.id_card_check_photo_point_authority, 3))
                        setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        start = length
                        append(authorityExample)
                        setSpan(
                            ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_2)),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        // The blank line gets a 6 dp text size, so the gap before the closing info
                        // is smaller than a full line.
                        start = length
                        append("\n\n")
                        setSpan(
                            AbsoluteSizeSpan(this@IdCardCheckSubmitActivity.dpToPx(6f)),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        start = length
                        append(getString(R.string.id_card_check_photo_info))
                        setSpan(
                            ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_2)),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(this@IdCardCheckSubmitActivity.dpToPx(13f)),
                            start,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            IdCardCheckStep.Confirm -> {
                // Each date becomes its long locale format plus TimeUtil's toJapaneseString form,
                // which is empty when that form is null. With no date the text stays null, and its
                // row shows only the label.
                val birthDateText = birthDate.date?.let {
                    getString(
                        R.string.id_card_check_photo_point_date_value,
                        DateFormat.getDateInstance(DateFormat.LONG).format(it.time),
                        with(TimeUtil) { it.toJapaneseString() } ?: ""
                    )
                }

                val issueDateText = issueDate.date?.let {
                    getString(
                        R.string.id_card_check_photo_point_date_value,
                        DateFormat.getDateInstance(DateFormat.LONG).format(it.time),
                        with(TimeUtil) { it.toJapaneseString() } ?: ""
                    )
                }

                val confirmMessage = getString(R.string.id_card_check_confirm_message)
                val cardTypeText = cardType?.run { getString(itemNameResId) } ?: ""
                val schoolTypeText = schoolType?.run { getString(nameStringId) } ?: ""

                // Without a birth date on the card, the issue date and school type are listed instead
                val (firstResId, firstText) = if (args.noBirthDate) {
                    Pair(R.string.id_card_check_photo_point_issue_date, issueDateText)
                } else {
                    Pair(R.string.id_card_check_photo_point_card_type, cardTypeText)
                }

                val (birthDateResId, birthDateValue) = Pair(
                    R.string.id_card_check_photo_point_birthdate,
                    birthDateText
                )

                // Without noBirthDate the third row is the authority label with a null value, so
                // appendLabeledLine writes it alone, in bold, with no colon.
                val (thirdResId, thirdText) = if (args.noBirthDate) {
                    Pair(R.string.id_card_check_photo_point_school_type, schoolTypeText)
                } else {
                    Pair<Int, String?>(R.string.id_card_check_photo_point_authority, null)
                }

                // Built as a text_2 confirm message, a 6 dp blank line, then three numbered rows
                // from appendLabeledLine.
                textPhotoInfo.text = SpannableStringBuilder().apply {
                    var start = length
                    append(confirmMessage)
                    setSpan(
                        ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_2)),
                        start,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    start = length
                    append("\n\n")
                    setSpan(
                        AbsoluteSizeSpan(this@IdCardCheckSubmitActivity.dpToPx(6f)),
                        start,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    appendLabeledLine(1, firstResId, firstText)
                    append("\n")
                    appendLabeledLine(2, birthDateResId, birthDateValue)
                    append("\n")
                    appendLabeledLine(3, thirdResId, thirdText)
                }

                // Shows the saved photo with its strokes. If no save has succeeded, the view keeps
                // the image it last loaded.
                photoFile?.let {
                    imagePhoto.loadImageFromFile(it)
                }
            }
        }

        // Runs last, so the button sees the dates rebuilt above; the title also follows the
        // current step.
        updateApplyButton()
        setTitle(presenter.submission.titleRes)
    }

    override fun showSubmitCompleted() {
        // The dialog cannot be cancelled, and any dismissal, including the OK button, finishes the
        // activity.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.id_card_check_confirm_alert_title)
            .setMessage(R.string.id_card_check_confirm_alert_message)
            .setPositiveButton(R.string.common_ok, null)
            .setOnDismissListener { finish() }
            .show()
    }

    override fun showLoading() {
        progressDialogManager.showMessage(R.string.common_loading)
    }

    override fun hideLoading() {
        progressDialogManager.dismiss()
    }

    override fun showError(throwable: Throwable) {
        showErrorDialog(throwable)
    }

    /**
     * Skips the default back handling whenever onBackIntercepted returns true.
     */
    override fun onBackPressed() {
        if (onBackIntercepted().not()) {
            super.onBackPressed()
        }
    }

    /**
     * Returns false without navigating when the presenter intercepts the press.
     */
    override fun onSupportNavigateUp(): Boolean {
        return if (onBackIntercepted().not()) {
            super.onSupportNavigateUp()
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_id_card_check_submit)

        buttonApply.onClick { onApplyClicked() }

        textListItem.setRightIcon(R.drawable.ic_arrow_drop_down, R.color.ic_1)
        textListItem.background = SelectorDrawable(
            textListItem.resources,
            R.color.surface,
            R.color.button_border_grey,
            strokeWidthDp = 1f,
            cornerRadiusDp = 6f
        )
        textListItem.onClick { showChoices() }

        setupDrawView()

        // Every edit of the year, month or day field re-runs refreshForm, which stores the date
        // and revalidates it. skipInitialValue avoids three refreshes on subscribe, and the
        // explicit refresh below draws the first state.
        addDisposable(
            Observable
                .merge(
                    RxTextView.textChanges(editYear).skipInitialValue(),
                    RxTextView.textChanges(editMonth).skipInitialValue(),
                    RxTextView.textChanges(editDay).skipInitialValue()
                )
                .subscribe({
                    refreshForm()
                }, { it.printStackTrace() })
        )

        refreshForm()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        nextMenuItem = menu.addItem(
            title = getString(R.string.common_next),
            showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS,
            action = { savePhotoAndProceed() }
        )

        // The menu is created after the first refresh in onCreate, so refreshing again sets the
        // Next item's visibility for the current step.
        refreshForm()

        return true
    }

    /**
     * Saving runs on an IO thread and the result is handled on the main thread. If savePhoto
     * returns null, Maybe.fromCallable completes empty, so neither photoFile nor the presenter is
     * touched; any thrown error goes to showError.
     */
    internal fun savePhotoAndProceed() {
        addDisposable(
            Maybe.fromCallable<File> { savePhoto() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    photoFile = it
                    presenter.clearSelection()
                }, { showError(it) })
        )
    }

    /**
     * Single-choice dialog. Labels are mapped from the list in order, so the tapped index maps
     * back to the same element. After onSelected stores it, refreshForm updates the label and the
     * apply button.
     */
    private fun <T> showChoiceDialog(
        choices: List<T>,
        labelOf: (T) -> String,
        onSelected: (T) -> Unit
    ) {
        AlertDialog.Builder(this)
            .setItems(choices.map(labelOf).toTypedArray()) { _, which ->
                onSelected(choices[which])
                refreshForm()
            }
            .show()
    }

    /**
     * Adds the TimeUtil form in parentheses when there is a date, then the error in text_red, then
     * originalText in text_2. A blank line goes between pieces only when something comes before.
     * For example, a valid date with no error gives (formatted date), a blank line, then the info
     * text.
     */
    private fun buildDateInfo(
        originalText: String,
        date: GregorianCalendar?,
        errorText: String?
    ) = SpannableStringBuilder().apply {
        date?.let {
            with(TimeUtil) { it.toJapaneseString() }?.let { formattedDate ->
                append("($formattedDate)")
            }
        }

        errorText?.let {
            append(if (length == 0) "" else "\n\n")

            val warningSpan = ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_red))
            val start = length
            append(it)
            setSpan(warningSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        append(if (length == 0) "" else "\n\n")

        val originalSpan = ForegroundColorSpan(
            this@IdCardCheckSubmitActivity.color(R.color.text_2)
        )
        val start = length
        append(originalText)
        setSpan(originalSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Passes the range 12..100 and three messages to DateInput.validate, which decides what counts
     * as invalid or out of range. The invalid message fills two positions, and only the lower
     * bound, 12, goes into the age message.
     */
    private fun birthDateError(): String? {
        val forbiddenRange = 12..100

        return birthDate.validate(
            forbiddenRange,
            getString(R.string.id_card_check_birthdate_error_invalid),
            getString(R.string.id_card_check_birthdate_error_forbidden_age, forbiddenRange.first),
            getString(R.string.id_card_check_birthdate_error_invalid)
        )
    }

    /**
     * Uses the same validator with the range 0..2. The period 2 goes into the too-old message, and
     * the invalid message fills the other two positions.
     */
    private fun issueDateError(): String? {
        val rejectPeriod = 2

        return issueDate.validate(
            0..rejectPeriod,
            getString(R.string.id_card_check_issue_date_error_invalid),
            getString(R.string.id_card_check_issue_date_error_invalid),
            getString(R.string.id_card_check_issue_date_error_old, rejectPeriod)
        )
    }

    /**
     * Appends one numbered row: the label formatted with index, in bold, plus a colon when a value
     * follows, then the value in text_2. A null value writes only the bold label. It returns the
     * same builder.
     */
    private fun SpannableStringBuilder.appendLabeledLine(index: Int, resId: Int,
                                                         value: String?
    ): SpannableStringBuilder {
        val labelStart = length
        append(getString(resId, index))
        if (value != null) {
            append(getString(R.string.common_colon))
        }
        setSpan(StyleSpan(Typeface.BOLD), labelStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        if (value != null) {
            val valueSpan = ForegroundColorSpan(this@IdCardCheckSubmitActivity.color(R.color.text_2))
            val valueStart = length
            append(value)
            setSpan(valueSpan, valueStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return this
    }

    /**
     * Returns null when imagePhoto has not been laid out, since its width and height are the
     * divisors of the scale below.
     */
    internal fun savePhoto(): File? {
        if (imagePhoto.width <= 0 || imagePhoto.height <= 0) {
            return null
        }

        // The photo is decoded as mutable because a Canvas can only draw on a mutable bitmap.
        val options = BitmapFactory.Options().apply { inMutable = true }
        val bitmapMaster = BitmapFactory.decodeFile(args.imageFilePath, options)
        val canvas = Canvas(bitmapMaster)

        // Maps view units to bitmap pixels. For example, a 3000 by 2000 bitmap shown in a 1000 by
        // 500 view scales by 3 and 4, so stroke coordinates recorded on screen are stretched to
        // the full-size photo.
        canvas.scale(
            bitmapMaster.width.toFloat() / imagePhoto.width,
            bitmapMaster.height.toFloat() / imagePhoto.height
        )
        drawView.drawStrokes(canvas)

        // Writes a JPEG at quality 85 to the photo cache file and returns that file; use closes
        // the stream even when compress throws.
        return AppUtils.photoCacheFile(this).also { file ->
            FileOutputStream(file).use { stream ->
                bitmapMaster.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            }
        }
    }
}
