/*
 * Binds one rule string per row. The row at position 0 gets a "!" badge with the important
 * background and text colour. Every later row shows its position number in the normal style.
 */
package com.zalvaza.himabu.rule

import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import app.ui.shape.SolidShapeDrawable
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.ItemHolder

class RuleAdapter : ItemHolder<String>(R.layout.item_rule) {
  /**
   * Both backgrounds are built lazily, at most once per holder, and reused on every rebind.
   */
  private val bgImportant: SolidShapeDrawable by lazy { SolidShapeDrawable(resources, R.color.rule_bg_important) }
  private val bgNormal: SolidShapeDrawable by lazy { SolidShapeDrawable(resources, R.color.rule_bg_normal) }

  override fun isItemOf(item: Any?): Boolean {
    return item is String
  }

  override fun bindItem(item: String) {
    // Because position 0 is the important rule, the numbers on later rows start at 1; the third
    // row shows "2".
    val isImportant = (getPosition() == 0)

    containerView.findViewById<TextView>(ViewIds.textRuleNumber).apply {
      text = if (isImportant) "!" else getPosition().toString()
      background = if (isImportant) bgImportant else bgNormal
      setTextColor(this.color(if (isImportant) R.color.rule_text_important else R.color.rule_text_normal))
    }
    containerView.findViewById<TextView>(ViewIds.textRuleContent).apply {
      text = item
    }
  }
}
