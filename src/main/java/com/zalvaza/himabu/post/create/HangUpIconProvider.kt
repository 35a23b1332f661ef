/*
 * On each call, builds the hang-up drawable tinted with ic_1, using the imported getTintedDrawable
 * with the activity as receiver.
 */
package com.zalvaza.himabu.post.create

import android.graphics.drawable.Drawable
import com.zalvaza.himabu.R
import jp.bralevio.android.utils.view.getTintedDrawable

class HangUpIconProvider(private val activity: CreatePostActivity) : () -> Drawable {
    override fun invoke(): Drawable {
        return activity.run { getTintedDrawable(R.drawable.ic_call_hang, R.color.ic_1) }
    }
}
