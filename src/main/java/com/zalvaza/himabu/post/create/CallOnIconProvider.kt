/*
 * On each call, builds the call-on drawable tinted with the green icon colour through
 * getTintedDrawable, with the activity as receiver.
 */
package com.zalvaza.himabu.post.create

import android.graphics.drawable.Drawable
import com.zalvaza.himabu.R

class CallOnIconProvider(private val activity: CreatePostActivity) : () -> Drawable {
    override fun invoke(): Drawable {
        return activity.run { getTintedDrawable(R.drawable.ic_call_on, R.color.ic_green) }
    }
}
