/*
 * Any click on the attached view shows the activity's input fragment.
 */
package com.zalvaza.himabu.chat.activity

import android.view.View

class ChatButtonClickListener(val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.inputFragment.show()
    }
}
