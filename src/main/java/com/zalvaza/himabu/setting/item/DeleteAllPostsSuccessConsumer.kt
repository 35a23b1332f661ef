/*
 * Rx consumer run after the delete-all-posts request succeeds: it ignores the empty response and
 * shows a dialog with a success title and message, whose only button closes it.
 */
package com.zalvaza.himabu.setting.item

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.EmptyResponse
import io.reactivex.functions.Consumer

internal class DeleteAllPostsSuccessConsumer(private val context: Context) : Consumer<EmptyResponse> {
    override fun accept(response: EmptyResponse) {
        AlertDialog.Builder(context)
                .setTitle(R.string.data_deletion_delete_posts_confirm_success_title)
                .setMessage(R.string.data_deletion_delete_posts_confirm_success_message)
                .setPositiveButton(R.string.common_got_it, null)
                .show()
    }
}
