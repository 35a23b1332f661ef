/*
 * Binds one palette cell identified by an index: text color comes from PostComposer.colors, the
 * background from getBgDrawable or a plain default, and the border and enabled state from the
 * caller's predicates. Cells at background indices are dimmed and disabled while background colors
 * are off.
 */
package com.zalvaza.himabu.items

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.postmanagement.PostComposer
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.ItemHolder

/**
 * 投稿作成時のcolor paletteセルコンポーネント
 */
class PostColorHolder(
        private val onItemClick: (Int) -> Unit,
        private val isBgIndex: (Int) -> Boolean,
        private val isBgColorEnabled: () -> Boolean,
        private val isItemSelected: (Int) -> Boolean,
        private val getBgDrawable: (Int) -> GradientDrawable?
) : ItemHolder<Int>(R.layout.item_post_color) {
    override fun onViewCreated() {
        containerView.onItemClick(onItemClick)
    }

    override fun isItemOf(item: Any?): Boolean {
        return item is Int
    }

    override fun bindItem(index: Int) {
        val context = containerView.context
        // E.g. an index that isBgIndex accepts while isBgColorEnabled is false is disabled; all
        // other cells stay enabled.
        val disabled = isBgIndex(index) && !isBgColorEnabled()

        // An index past the end of colors falls back to white text.
        val textColorResId = PostComposer.colors.getOrNull(index) ?: R.color.white
        val customDrawable = getBgDrawable(index)
        val bgDrawable = customDrawable ?: createDefaultBackground()

        // Selection wins; otherwise only the default background gets the visible border color, and
        // custom drawables get a transparent stroke.
        val borderColor = if (isItemSelected(index)) {
            R.color.primary

        } else if (customDrawable == null) {
            R.color.border

        } else {
            R.color.transparent
        }

        // The 2dp stroke is set on whichever drawable was chosen, including one handed back by
        // getBgDrawable.
        bgDrawable.setStroke(context.dpToPx(2f), context.color(borderColor))

        val textView = containerView.findViewById<TextView>(R.id.textColorView)
        textView.setTextColor(context.color(textColorResId))
        containerView.findViewById<TextView>(R.id.textColorView).background = bgDrawable

        // 背景色が選択できない時は非活性にする
        containerView.isEnabled = !disabled
        containerView.alpha = if (disabled) 0.3f else 1f
    }

    /**
     * デフォルトの背景drawableを生成
     */
    private fun createDefaultBackground(): GradientDrawable {
        // A new drawable on each call, filled with the surface color and rounded by 5dp.
        return GradientDrawable().apply {
            setColor(containerView.context.color(R.color.surface))
            cornerRadius = containerView.context.dpToPx(5.0f).toFloat()
        }
    }
}
