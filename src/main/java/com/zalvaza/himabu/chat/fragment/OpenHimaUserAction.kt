/*
 * Opens HimaUserActivity with an explicit intent built from the fragment's context and started
 * through the fragment.
 */
package com.zalvaza.himabu.chat.fragment

import android.content.Intent
import com.zalvaza.himabu.himachat.HimaUserActivity

internal class OpenHimaUserAction(private val fragment: ChatRoomFragment) : () -> Unit {
    override fun invoke() {
        val intent = Intent(this.fragment.context, HimaUserActivity::class.java)
        fragment.startActivity(intent)
    }
}
