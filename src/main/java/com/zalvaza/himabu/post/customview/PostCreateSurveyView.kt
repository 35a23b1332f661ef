/*
 * Builds an editable list of survey answer rows inside a rounded, bordered vertical container that
 * starts with two rows. Each row is a ChoiceEditView with a text field and one action button. The
 * last row's button adds a row until there are six, and every other row's button removes its own
 * row. After each change, refreshIndices reassigns each row's role and hint. Text edits and resets
 * are reported to the hosting Context when it implements SurveyEditListener, and surveyAnswers and
 * isAnswersEmpty read the trimmed row text in order.
 */
package com.zalvaza.himabu.post.customview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.util.ignoreResult
import com.jakewharton.rxbinding3.widget.textChanges
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.onClick

class PostCreateSurveyView : LinearLayout {

    /**
     * Row views in display order, kept in step with the child views so that a row's position here
     * is also the index passed to onRemovePressed.
     */
    private val choices: MutableList<ChoiceEditView> = ArrayList()

    constructor(context: Context): super(context) {
        orientation = VERTICAL
        background = GradientDrawable().apply {
            setColor(color(R.color.surface))
            cornerRadius = dpToPx(5F).toFloat()
            setStroke(dpToPx(1f), color(R.color.border))
        }
        val pad = dpToPx(16f)
        // The bottom padding is half of the others: 16dp on the sides and top, 8dp at the bottom.
        setPadding(pad, pad, pad, pad/2)
        initChoices()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        orientation = VERTICAL
        background = GradientDrawable().apply {
            setColor(color(R.color.surface))
            cornerRadius = dpToPx(5F).toFloat()
            setStroke(dpToPx(1f), color(R.color.border))
        }
        val pad = dpToPx(16f)
        setPadding(pad, pad, pad, pad/2)
        initChoices()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        orientation = VERTICAL
        background = GradientDrawable().apply {
            setColor(color(R.color.surface))
            cornerRadius = dpToPx(5F).toFloat()
            setStroke(dpToPx(1f), color(R.color.border))
        }
        val pad = dpToPx(16f)
        setPadding(pad, pad, pad, pad/2)
        initChoices()
    }

    /**
     * Gives one trimmed string per row in row order, and blank rows yield empty strings.
     */
    val surveyAnswers: List<String>
        get() = choices.map { it.textField.text.trim().toString() }

    val isAnswersEmpty: Boolean
        get() {
            // Returns false as soon as any row has non-blank text, and returns true when there are
            // no rows at all.
            if (choices.isNotEmpty())  {
                choices.forEach {
                    if (it.textField.text.trim().isNotEmpty()) {
                        return false
                    }
                }
                return true
            }
            return true
        }

    /* ========== OnClicks ========== */

    private fun onAddPressed() {
        // Appends a row, then refreshIndices turns the former last row into a remove button and
        // gives the new row the add role, or the remove role if it is the sixth row.
        val choice = ChoiceEditView(this)
        choices.add(choice)
        addView(choice)
        refreshIndices()
    }

    /**
     * With three or more rows, the row at index is dropped from both the layout and the list, and
     * later rows shift down by one when rebound. With two rows the view is rebuilt with two empty
     * rows instead, and the host is told through onReset.
     */
    private fun onRemovePressed(index: Int) {
        if (choices.size > 2) {
            // The view is removed before the list entry, while choices[index] still names it.
            removeView(choices[index])
            choices.removeAt(index)
            refreshIndices()
        } else {
            removeAllViews()
            initChoices()
            (context as? SurveyEditListener)?.onReset()
        }
    }

    /* ========== Internal Resources ========== */

    private fun initChoices() {
        // Discards old row objects so the list matches only the freshly added children.
        choices.clear()
        choices.add(ChoiceEditView(this))
        choices.add(ChoiceEditView(this))
        choices.forEach {
            addView(it)
        }
        refreshIndices()
    }

    private fun refreshIndices() {
        choices.forEachIndexed { i, holder ->
            holder.bindIndex(i)
        }
    }

    private enum class ChoiceAction {
        ADD,
        REMOVE
    }

    /**
     * A single answer row that inflates its layout into itself and forwards button taps to the
     * owner according to the actionType set by bindIndex.
     */
    private class ChoiceEditView(private val owner: PostCreateSurveyView) : FrameLayout(owner.context) {

        val textField: EditText
        private val actionButton: ImageView

        private var index: Int = 0
        private var actionType = ChoiceAction.REMOVE

        init {
            View.inflate(owner.context, R.layout.view_create_survey, this)
            textField = findViewById(R.id.surveyText)
            actionButton = findViewById(R.id.actionButton)
            textField.requestFocus()
            // skipInitialValue keeps row creation from counting as an edit, and the empty error
            // handler drops any stream error.
            textField.textChanges()
                    .skipInitialValue()
                    .subscribe({
                        (owner.context as? SurveyEditListener)?.onChanged()
                    }, {})
                    .ignoreResult()
            actionButton.onClick({
                if (actionType == ChoiceAction.ADD) {
                    owner.onAddPressed()
                } else {
                    // index is the value from the last bindIndex call, so refreshIndices must run
                    // after every list change or a tap removes the wrong row.
                    owner.onRemovePressed(index)
                }
            })
        }

        fun bindIndex(index: Int) {
            this.index = index
            // Rows 0 and 1 use survey_answer_hint and later rows use survey_answer_hint_option,
            // each filled with the 1-based number; for example, index 2 gets the option hint with
            // 3.
            textField.hint = context.getString(if (index>1) R.string.survey_answer_hint_option else R.string.survey_answer_hint, index+1)
            // the last row offers "add" until the maximum of six answers is reached
            actionType = if (index+1 == owner.choices.size && owner.choices.size != 6) {
                ChoiceAction.ADD
            } else ChoiceAction.REMOVE
            actionButton.setImageResource(when (actionType) {
                ChoiceAction.ADD -> R.drawable.img_plus_circle
                else -> R.drawable.img_close_cirlce
            })
        }
    }

    /**
     * onChanged fires on every text edit after a row's initial value, and onReset fires when
     * removal rebuilds the list to two rows.
     */
    interface SurveyEditListener {
        fun onChanged()
        fun onReset()
    }

    companion object

}
