/*
 * Builds an alert dialog from the profile-edit alert layout on the dialog background drawable,
 * with a got-it button that closes it.
 */
package com.zalvaza.himabu.profile

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import jp.bralevio.android.utils.view.DialogController
import jp.bralevio.android.utils.view.onClick

class ProfileEditAlertDialog(private val context: Context) : DialogController() {

    override fun createDialog(): Dialog = Dialog(context).apply {
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog)
        setContentView(R.layout.dialog_profile_edit_alert)
        // The lookup must come after setContentView, because the button exists only once the
        // layout is set.
        findViewById<TextView>(ViewIds.buttonGotIt).onClick(DismissAction(this))
    }

}
