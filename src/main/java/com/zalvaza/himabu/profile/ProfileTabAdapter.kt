/*
 * Renders one profile tab as a plain TextView with a title line and a count below it, styled with
 * spans. onViewCreated sets the size, padding, touch background and click forwarding for the view,
 * and bindItem rebuilds the text on each bind. bindItem asks isTabSelected about the current
 * position to pick the title colour, and clicks report that position to onTabClick, so the caller
 * holds the selection state.
 */
package com.zalvaza.himabu.profile

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.getThemeAttributeValue
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.onClick

class ProfileTabAdapter(
        private val onTabClick: (Int) -> Unit,
        private val isTabSelected: (Int) -> Boolean
) : ItemHolder<ProfileTabAdapter.ProfileTab>() {

    /**
     * title is a string resource id; count is the number shown under it.
     */
    data class ProfileTab(val title: Int, val count: Int)

    /**
     * Casts the container view, which createView builds as a TextView.
     */
    private val textView: TextView by lazy { containerView as TextView }

    override fun onViewCreated() = with(textView) {
        minHeight = this.dpToPx(52f)
        gravity = Gravity.CENTER
        textSize = 12f

        // Resolves the theme's selectableItemBackground attribute to a resource id for touch
        // feedback.
        val attrValues: Int = context.getThemeAttributeValue(R.attr.selectableItemBackground)

        setBackgroundResource(attrValues)

        this.dpToPx(5f).let {
            setPadding(it, it, it, it)
        }

        onClick {
            onTabClick(getPosition())
        }
    }


    override fun isItemOf(item: Any?) = item is ProfileTab

    override fun createView(parent: ViewGroup): View = TextView(parent.context)

    /**
     * Reads the selection at bind time, so the tab needs a rebind after the selection changes
     * before its colour updates.
     */
    override fun bindItem(item: ProfileTab) {

        val selected = isTabSelected(getPosition())
        val titleColor = context.color(if (selected) R.color.primary else R.color.text_4)
        val countColor = context.color(R.color.text_3)

        // The text is built as three runs: the coloured title with a newline, a shrunken spacer
        // newline, and the styled count.
        val ss = SpannableStringBuilder()
        val colorSpan = ForegroundColorSpan(titleColor)
        val countColorSpan = ForegroundColorSpan(countColor)

        ss.apply {
            // Each run records its start before appending, so its spans cover only the newly added
            // text.
            var start = length
            append(context.getString(item.title)).append("\n")
            setSpan(colorSpan, start, length, SPAN_EXCLUSIVE_EXCLUSIVE)

            start = length
            append("\n")
            // The second newline at a quarter of the size acts as a small gap between the title
            // and the count.
            setSpan(RelativeSizeSpan(0.25f), start, length, SPAN_EXCLUSIVE_EXCLUSIVE)

            start = length
            append(item.count.toString())
            // The count is 1.2 times larger, bold and in the secondary text colour. For example,
            // "Posts\n\n12" gets its spans only on "12".
            setSpan(RelativeSizeSpan(1.2f), start, length, SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), start, length, SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(countColorSpan, start, length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = ss
    }
}
