/*
 * Shows the rules screen: a collapsing app bar whose cover image fades as the bar collapses, above
 * a list of rule strings from resources. Each row is bound by RuleAdapter, and a one-pixel divider
 * separates the rows.
 */
package com.zalvaza.himabu.rule

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding3.material.offsetChanges
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import app.util.ignoreResult
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.GridDividerDecoration
import jp.bralevio.android.utils.view.ItemAdapter

class RuleActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_rule)

    setUpToolbar(findViewById<Toolbar>(ViewIds.toolbar), iconColorId = R.color.ic_1_on_dark)
    setTitle("")

    val imageCover = findViewById<ImageView>(ViewIds.imageCover).apply {
      background = this@RuleActivity.getIcon(R.drawable.bg_rules_top)
    }
    // AppBarLayout reports offset 0 when expanded and minus totalScrollRange when fully collapsed,
    // so the mapped alpha runs from 1 down to 0. For example, a range of 200 and an offset of -50
    // gives 150 / 200 = 0.75.
    val appBarLayout = findViewById<AppBarLayout>(ViewIds.appBarLayout)
    // Fade the cover image out as the app bar collapses
    appBarLayout.offsetChanges()
        .map { (appBarLayout.totalScrollRange.toFloat() + it) / appBarLayout.totalScrollRange }
        .subscribe({
          findViewById<ImageView>(ViewIds.imageCover).alpha = it
        }, {})
        .ignoreResult()

    findViewById<RecyclerView>(ViewIds.recycleView).run {
      layoutManager = LinearLayoutManager(context)
      setHasFixedSize(true)

      adapter = ItemAdapter(::RuleAdapter).apply {
        // Each array entry becomes one row, and resource order sets the numbering; the first entry
        // is styled as the important rule.
        items = resources.getStringArray(R.array.himabu_rules).toList()
      }

      addItemDecoration(GridDividerDecoration(R.color.divider, 1F))
    }
  }
}
