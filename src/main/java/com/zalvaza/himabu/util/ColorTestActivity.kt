/*
 * Builds its whole view in code: one text row per field of the generated colour class, sorted by
 * name and painted with that colour, stacked inside a scroller. A menu action toggles the dark
 * theme, and binding exposes the dark-mode manager to other code in the module.
 */
package com.zalvaza.himabu.util

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.base.DarkModeManager
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.dpToPx

/**
 * Debug screen: every colour resource of the app as a labelled swatch, with a menu item that
 * switches the dark theme, to check both palettes.
 */
class ColorTestActivity : BaseActivity() {

    internal val binding: DarkModeManager get() = darkTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "ColorTest"

        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val rowPadding = dpToPx(8f)
        // Reflection lists every colour id, and sorting by field name keeps the rows in a stable
        // order, since getFields gives no fixed order.
        R.color::class.java.fields.sortedBy { it.name }.forEach { field ->
            list.addView(TextView(this).apply {
                text = field.name
                setPadding(rowPadding, rowPadding, rowPadding, rowPadding)
                // getInt(null) reads the static field's id, which color turns into the colour
                // shown behind the name.
                setBackgroundColor(color(field.getInt(null)))
            })
        }
        setContentView(ScrollViewFactory(this)().apply { addView(list) })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true is what makes the menu appear.
        menu.addItem("Dark theme", MenuItem.SHOW_AS_ACTION_ALWAYS, ToggleSettingAction(this))
        return true
    }
}
