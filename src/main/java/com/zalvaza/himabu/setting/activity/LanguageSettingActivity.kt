/*
 * Lets the user pick an app language from a radio list and apply it from a menu button.
 * selectedLocale holds the pending choice and is seeded in onCreate from the stored language.
 * applyLocale replaces that choice, redraws every row so only the matching one is checked, and
 * refreshes the Apply button. The button is enabled only while the pending choice differs from the
 * stored one, and its clicks go to LanguageRefreshConsumer. LanguageAdapter is the row holder and
 * reads selection state through callbacks rather than owning it.
 */
package com.zalvaza.himabu.setting.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.LocaleHelper.SupportedLanguage
import com.jakewharton.rxbinding3.view.clicks
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.common.custom.SpacingItemDecoration
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ItemHolder

class LanguageSettingActivity : BaseActivity() {
    /**
     * Null until onCreateOptionsMenu runs, so updateApplyButton does nothing before then;
     * onCreateOptionsMenu calls it again once the item exists.
     */
    private var applyMenuItem: MenuItem? = null
    internal var selectedLocale = SupportedLanguage.AUTO

    internal fun applyLocale(locale: SupportedLanguage) {
        selectedLocale = locale

        // Rebinds all rows, because the row that was checked before must be unchecked as well.
        findViewById<RecyclerView>(ViewIds.recyclerView)
            .adapter?.notifyDataSetChanged()

        updateApplyButton()
    }

    /** Stores the choice as the app language; BaseActivity then closes this screen. */
    internal fun applySelectedLanguage() = setSupportLanguage(selectedLocale)

    private fun updateApplyButton() {
        // For example, stored JAPANESE and pending ENGLISH enables the button; picking JAPANESE
        // again disables it.
        applyMenuItem?.isEnabled = selectedLocale != getSupportLanguage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_view)
        setTitle(R.string.setting_language)

        // Seeding from the stored value means the Apply button starts disabled.
        selectedLocale = getSupportLanguage()

        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@LanguageSettingActivity)
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(1.5f))
            adapter = ItemAdapter(LanguageItemsFactory(this@LanguageSettingActivity)).apply {
                // listOfNotNull drops THAI unless the server type is THAI, so other servers list
                // four languages.
                items = listOfNotNull(
                    SupportedLanguage.AUTO,
                    SupportedLanguage.ENGLISH,
                    SupportedLanguage.JAPANESE,
                    if (config.serverType != HimabuConfig.ServerType.THAI) null else SupportedLanguage.THAI,
                    SupportedLanguage.SIMPLIFIED_CHINESE
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        val applyItem = menu.add(R.string.common_apply)
        applyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        applyItem.clicks().subscribe(LanguageRefreshConsumer(this))
        applyMenuItem = applyItem
        updateApplyButton()
        return true
    }

    class LanguageAdapter(
        private val onItemClick: (SupportedLanguage) -> Unit,
        private val isItemSelected: (SupportedLanguage) -> Boolean)
        : ItemHolder<SupportedLanguage>(R.layout.item_radio_button)
    {
        override fun isItemOf(item: Any?) = item is SupportedLanguage

        override fun onViewCreated() {
            containerView.onItemClick { item -> onItemClick(item) }
        }

        override fun bindItem(item: SupportedLanguage) {
            val locale = item.locale

            containerView.findViewById<RadioButton>(ViewIds.radioButton)
                .run {
                    // Checked state is asked for on every bind, so the holder keeps no selection
                    // of its own.
                    isChecked = isItemSelected(item)
                    // A language whose locale is null shows the common_auto string; any other is
                    // named in its own language.
                    text = locale?.getDisplayLanguage(locale)
                        ?: resources.getString(R.string.common_auto)
                }
        }
    }
}
