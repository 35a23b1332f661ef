/*
 * Opens TermsActivity for a result using the default request code.
 */
package com.zalvaza.himabu.account.dialog

import android.content.Intent
import com.zalvaza.himabu.navigation.ActivityRequest
import com.zalvaza.himabu.setting.activity.TermsActivity

internal class OpenTermsAction(private val dialog: SignUpDialog): () -> Unit {
    override fun invoke() {
        val intent = Intent(dialog.requireContext(), TermsActivity::class.java)
        // The result is delivered to the host activity, not to the dialog.
        dialog.activity?.startActivityForResult(
            intent,
            ActivityRequest.DEFAULT.requestCode
        )
    }
}
