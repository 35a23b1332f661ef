/*
 * Opens the image search screen for a group cover, passing the text currently in the topic field
 * as the keyword extra. An empty field sends an empty string.
 */
package com.zalvaza.himabu.group.activity

import android.content.Intent
import android.widget.EditText
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.imagesearch.ImageSearchActivity
import com.zalvaza.himabu.navigation.ActivityRequest

internal class CoverSearchAction(private val activity:CreateGroupActivity) : () -> Unit
{
    //クリック処理
    override fun invoke()
    {
        val intent = Intent(activity, ImageSearchActivity::class.java).apply{
            //キーワードを設定する
            putExtra(
                "keyword",
                activity.findViewById<EditText>(ViewIds.topicEditText).text.toString()
            )
        }

        // The request code lets the activity's result handler tell this cover search reply apart
        // from its other results.
        activity.startActivityForResult(intent, ActivityRequest.COVER_SEARCH.requestCode)
    }
}
