/*
 * Dialog button listener that asks the owner's navigator to open the FAQ URL, titling the page
 * with the FAQ string resolved from the captured context.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.DialogInterface
import com.zalvaza.himabu.R

internal class FaqClickListener constructor(
    private val owner: ContactDialogItem,
    private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.navigator.openWeb(
            url = owner.faqUrl,
            title = context.getString(R.string.setting_faq)
        )
    }
}
