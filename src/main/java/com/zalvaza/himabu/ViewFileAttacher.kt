/*
 * Adds the given file to the sheet as a text row.
 */
package com.zalvaza.himabu

import java.io.File
import jp.bralevio.android.utils.view.ActionSheet

class ViewFileAttacher(private val file: File) : Function1<ActionSheet, Unit> {
    override fun invoke(sheet: ActionSheet) {
        sheet.addText(file)
    }
}
