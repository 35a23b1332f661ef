/*
 * Setting row that asks for confirmation before contact, offering a report, the FAQ page or
 * cancel. The listeners read the navigator, FAQ URL and reporter back from this item.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.navigation.Navigator
import com.zalvaza.himabu.report.ReportSender
import com.zalvaza.himabu.setting.item.base.AbstractSettingItem

class ContactDialogItem constructor(
    internal val navigator: Navigator,
    internal val faqUrl: String,
    titleRes: Int,
    iconRes: Int
) : AbstractSettingItem(titleRes, iconRes) {
    // Exposes the inherited reporter to the dialog listeners
    internal val reportSender: ReportSender
        get() = reporter

    /**
     * The neutral button has no listener, so cancel only closes the dialog. The positive and
     * negative buttons carry this item and the context into their listeners.
     */
    override fun onClick(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.contact_before_title)
            .setMessage(R.string.contact_before_message)
            .setNeutralButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.contact_title, ContactClickListener(this, context))
            .setNegativeButton(R.string.contact_faq, FaqClickListener(this, context))
            .show()
    }
}
