/*
 * Builds a settings screen as a vertical list of rows from items that a subclass supplies. Every
 * resume rebuilds the list: items from the previous load get onSelected, the container is emptied,
 * loadItems and then onItemsLoaded run, and each item becomes a header, description, action,
 * switch or self-built view according to its type. Pausing calls onSelected on the view items
 * again. The synthetic listLayout only exists after onCreate sets the layout, which the Android
 * lifecycle runs before onResume. An enabled passcode toggle gets an extra change-passcode row
 * beneath it.
 */
package com.zalvaza.himabu.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.linesdk.BaseLoginActivity
import com.zalvaza.himabu.setting.item.PasscodeSettingItem
import com.zalvaza.himabu.setting.item.PasscodeToggleItem
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem
import com.zalvaza.himabu.setting.item.base.AbstractViewSettingItem
import com.zalvaza.himabu.setting.item.base.ResourceIdBox
import com.zalvaza.himabu.setting.item.base.ResourceIdHolder
import com.zalvaza.himabu.setting.item.base.SettingItem
import com.zalvaza.himabu.setting.item.base.SwitchBinder
import jp.bralevio.android.utils.view.dpToPx
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onClick
import kotlinx.android.synthetic.main.activity_settings.*

abstract class SettingsActivity : BaseLoginActivity() {

    // Items from the last load, kept so the next reload or a pause can reach them; the list is
    // empty until the first resume, so an early unbind does nothing.
    private var items: List<SettingItem> = emptyList()

    // Called on every reload, so each resume gets a fresh list; the returned order is the row
    // order on screen.
    abstract fun loadItems(): List<SettingItem>

    // Called after each load, before the rows are built.
    protected open fun onItemsLoaded() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before reloadItems, since listLayout is found in this layout.
        setContentView(R.layout.activity_settings)
    }

    override fun onPause() {
        super.onPause()
        unbindListeners()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on each resume makes the rows reflect whatever loadItems reports at every
        // return to the screen.
        reloadItems()
    }

    // Only AbstractViewSettingItem entries get onSelected; all other kinds are skipped.
    private fun unbindListeners() {
        items.mapNotNull { it as? AbstractViewSettingItem }.forEach {
            it.onSelected()
        }
    }

    fun reloadItems() {
        // Runs against the old list before it is replaced, so the previous items get onSelected
        // before their views are removed.
        unbindListeners()
        listLayout.removeAllViews()

        this.items = loadItems()
        onItemsLoaded()
        items.forEach {
            // Branches are tried from top to bottom, so an item matching several types takes the
            // first match; an item that matches none yields null and gets no row or divider.
            val v = when (it) {
                is ResourceIdHolder -> {
                    // If the inflated root is not a TextView, the cast gives null and the row is
                    // dropped. Inside apply, it still refers to the setting item, so resId is read
                    // from the item.
                    layoutInflater
                            .inflate(R.layout.item_setting_header, listLayout, false)
                            .let { it as? TextView }
                            ?.apply { text = this@SettingsActivity.getString(it.resId) }
                }
                is ResourceIdBox -> {
                    layoutInflater
                            .inflate(R.layout.item_setting_description, listLayout, false)
                            .let { it as? TextView }
                            ?.apply { text = this@SettingsActivity.getString(it.resId) }
                }
                is AbstractSettingItem -> {
                    createActionView(it)
                }
                is SwitchBinder -> {
                    createSwitchView(it)
                }
                is AbstractViewSettingItem -> {
                    // The item builds its own view from this activity and the list container.
                    it.createView(this, listLayout)
                }
                else -> {
                    null
                }
            }

            if (v != null) {
                listLayout.addView(v)
                // one-pixel divider below each row
                listLayout.addView(View(this).apply {
                    // The divider height is dpToPx(1f), which is 1dp in pixels, e.g. 3 px on a
                    // screen with a density of 3.
                    setBackgroundColor(color(R.color.divider))
                }, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1f))
            }

            // an enabled passcode also offers a row to change it
            if (it is PasscodeToggleItem) {
                // The switch is read after the toggle's row and divider are added; when it is null
                // or unchecked, no extra row appears, and the change row gets no divider of its
                // own.
                it.switch?.also {
                    if (it.isChecked) {
                        val changeItem = PasscodeSettingItem(R.string.passcode_change)
                        val passcodeView = createActionView(changeItem)
                        listLayout.addView(passcodeView)
                    }
                }
            }
        }
    }

    private fun createActionView(item: AbstractSettingItem): View {
        return layoutInflater.inflate(R.layout.item_setting_action, listLayout, false).apply {
            findViewById<TextView>(R.id.textTitle).apply {
                text = this@SettingsActivity.getString(item.titleRes)
            }
            findViewById<ImageView>(R.id.imageIcon).apply {
                // An icon resource of 0 means no icon, so the image view is hidden instead of
                // loaded.
                if (item.iconRes != 0) {
                    setImageDrawable(this@SettingsActivity.getIcon(item.iconRes, item.iconColorRes))
                } else {
                    visibility = View.GONE
                }
            }
            findViewById<View>(R.id.imageIndicator).apply {
                visibility = if (item.isArrowVisible) View.VISIBLE else View.GONE
            }
            findViewById<View>(R.id.textNewMark).apply {
                // The mark is shown only when isCheckable is true and uses a red selector
                // background.
                background = SelectorDrawable(this.resources, R.color.button_bg_red)
                visibility = if (item.isCheckable) View.VISIBLE else View.GONE
            }
            findViewById<View>(R.id.imageImportantMark).apply {
                visibility = if (item.isHidden) View.VISIBLE else View.GONE
            }
            onClick {
                // The whole row is the click target, and the row view itself is passed to the
                // item.
                item.performAction(this)
            }
        }
    }

    private fun createSwitchView(item: SwitchBinder): View {
        return layoutInflater.inflate(R.layout.item_setting_switch, listLayout, false).apply {
            findViewById<TextView>(R.id.textTitle).also {
                // The title comes from typeId and the icon from groupId, tinted with the fixed
                // settings_ic_normal color; a groupId of 0 hides the icon.
                it.text = getString(item.typeId)
            }
            findViewById<ImageView>(R.id.imageIcon).also {
                if (item.groupId != 0) {
                    it.setImageDrawable(this@SettingsActivity.getIcon(item.groupId, R.color.settings_ic_normal))
                } else {
                    it.visibility = View.GONE
                }
            }

            val switch = findViewById<SwitchCompat>(R.id.switchSwitch)
            // The item receives the row's context and switch and does all of the switch setup
            // itself.
            item.bindSwitch(context, switch)
        }
    }
}
