/*
 * A dialog button handler that removes the captured room from the fragment by its id, whatever
 * button index is passed.
 */
package com.zalvaza.himabu.chat.fragment

import android.content.DialogInterface
import com.zalvaza.himabu.model.realm.ChatRoom

internal class DeleteRoomClickListener(private val fragment: ChatRoomFragment, private val room: ChatRoom) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = fragment.removeRoomById(room.id)
}
