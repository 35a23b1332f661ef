/*
 * Reads the text field's current selection start and hands it to the presenter's
 * onSelectionChanged as the cursor position.
 */
package com.zalvaza.himabu.post.create

import android.widget.EditText
import com.zalvaza.himabu.ViewIds

internal class SelectionPositionAction(
		private val activity: CreatePostActivity
) : () -> Unit {
	override fun invoke() {
		activity.presenter.onSelectionChanged(activity.findViewById<EditText>(ViewIds.text).selectionStart)
	}
}
