/*
 * Shows an alert with a title, a description, an optional icon and up to three action buttons.
 * Texts come in as strings, or through the secondary constructor as string resource ids that are
 * resolved with context.getString. onCreate builds the window and its views, and an empty text
 * hides its button, so the caller chooses which buttons appear by the texts it passes. Each button
 * gets a listener object built around this dialog, and the three click callbacks are public vars
 * whose defaults always return true.
 */
package com.zalvaza.himabu.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.color

/**
 * Empty strings are the "absent" value: an empty button text hides that button. Title and
 * description are set even when empty. The color parameters are resource ids, not color values.
 */
open class SimpleAlertDialog(
    context: Context,
    private val title: String = "",
    private val description: String = "",
    private val iconRes: Int = 0,
    private val firstActionButtonText: String = "",
    private val secondActionButtonText: String = "",
    private val bottomActionButtonText: String = "",
    private val firstButtonColor: Int = R.color.button_bg_blue,
    private val firstTextColor: Int = R.color.text_1_on_dark,
    private val secondButtonColor: Int = R.color.button_bg_blue,
    private val secondTextColor: Int = R.color.text_1_on_dark,
    var onFirstActionButtonClick: () -> Boolean = DefaultFirstPredicate,
    var onSecondActionButtonClick: () -> Boolean = DefaultSecondPredicate,
    var onBottomActionButtonClick: () -> Boolean = DefaultBottomPredicate
) : Dialog(context) {

    /**
     * Each text id of 0 becomes "". For example, bottomActionButtonText = 0 gives "", so onCreate
     * sets the bottom button to GONE. A nonzero id is resolved here, during construction, with the
     * given context.
     */
    constructor(
        context: Context,
        @StringRes title: Int = 0,
        @StringRes description: Int = 0,
        @DrawableRes iconRes: Int = 0,
        @StringRes firstActionButtonText: Int = 0,
        @StringRes secondActionButtonText: Int = 0,
        @StringRes bottomActionButtonText: Int = 0,
        firstButtonColor: Int = R.color.button_bg_blue,
        firstTextColor: Int = R.color.text_1_on_dark,
        secondButtonColor: Int = R.color.button_bg_blue,
        secondTextColor: Int = R.color.text_1_on_dark,
        onFirstActionButtonClick: () -> Boolean = DefaultFirstPredicateB,
        onSecondActionButtonClick: () -> Boolean = DefaultSecondPredicateB,
        onBottomActionButtonClick: () -> Boolean = DefaultBottomPredicateB
    ) : this(
        context,
        if (title == 0) "" else context.getString(title),
        if (description == 0) "" else context.getString(description),
        iconRes,
        if (firstActionButtonText == 0) "" else context.getString(firstActionButtonText),
        if (secondActionButtonText == 0) "" else context.getString(secondActionButtonText),
        if (bottomActionButtonText == 0) "" else context.getString(bottomActionButtonText),
        firstButtonColor, firstTextColor, secondButtonColor, secondTextColor,
        onFirstActionButtonClick, onSecondActionButtonClick, onBottomActionButtonClick
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestFeature must come before setContentView, because the platform rejects feature
        // requests once content is added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog)

        setContentView(R.layout.dialog_simple_alert)

        findViewById<TextView>(R.id.alertTitle).apply {
            text = title
        }
        findViewById<TextView>(R.id.alertDescription).apply {
            text = description
        }
        // With iconRes 0 the image view is left as the layout defines it.
        if (iconRes != 0) {
            findViewById<ImageView>(R.id.alertImage).setImageResource(iconRes)
        }
        findViewById<TextView>(R.id.firstActionButton).apply {
            text = firstActionButtonText
            // Visibility depends only on the text, so a button with colors and a callback but no
            // text stays hidden.
            visibility = if (firstActionButtonText.isNotEmpty()) View.VISIBLE else View.GONE
            background = SelectorDrawable(resources, firstButtonColor)
            setTextColor(this.color(firstTextColor))
            setOnClickListener(DialogFirstButtonListener(this@SimpleAlertDialog))
        }
        findViewById<TextView>(R.id.secondActionButton).apply {
            text = secondActionButtonText
            visibility = if (secondActionButtonText.isNotEmpty()) View.VISIBLE else View.GONE
            background = SelectorDrawable(resources, secondButtonColor)
            setTextColor(this.color(secondTextColor))
            setOnClickListener(DialogSecondButtonListener(this@SimpleAlertDialog))
        }
        // The bottom button gets text, visibility and a listener, but no custom background or text
        // color, so it keeps the layout's styling.
        findViewById<TextView>(R.id.bottomActionButton).apply {
            visibility = if (bottomActionButtonText.isNotEmpty()) View.VISIBLE else View.GONE
            text = bottomActionButtonText
            setOnClickListener(DialogThirdButtonListener(this@SimpleAlertDialog))
        }
    }

    companion object
}
