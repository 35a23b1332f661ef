/*
 * Handles the positive button of the delete-account confirmation: it ignores the dialog and the
 * button index and starts deletion for the user captured when the dialog was built.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import android.content.DialogInterface
import com.zalvaza.himabu.model.realm.User

internal class DeleteAccountClickListener(
    private val item: DeleteAccountItem,
    private val context: Context,
    private val user: User
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        DeleteAccountItem.deleteAccountFrom(item, context, user)
    }
}
