/*
 * Builds a new list of seven solid drawables, in order call_1 to call_7, from the activity's
 * resources on every invocation; nothing is cached between calls.
 */
package com.zalvaza.himabu.call.activity

import app.ui.shape.SolidShapeDrawable
import com.zalvaza.himabu.R

internal class CallColorPalette(private val activity: WebRtcActivity): () -> List<SolidShapeDrawable> {

  override fun invoke(): List<SolidShapeDrawable> =
      listOf(
          R.color.call_1, R.color.call_2, R.color.call_3,
          R.color.call_4, R.color.call_5, R.color.call_6,
          R.color.call_7
      ).map { SolidShapeDrawable(activity.resources, it) }
}
