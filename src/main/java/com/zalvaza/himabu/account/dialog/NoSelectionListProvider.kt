/*
 * Returns the no-selection string followed by the education type names, so index 0 always stands
 * for no choice.
 */
package com.zalvaza.himabu.account.dialog

import com.zalvaza.himabu.R

internal class NoSelectionListProvider(
    private val dialog: SignUpDialog
): () -> List<String> {
    override fun invoke(): List<String> {
        val noSelection = dialog.getString(R.string.common_no_select)
        return listOf(noSelection) +
                dialog.educationStore.getTypeNames(dialog.resources)
    }
}
