/*
 * Forwards to the activity presenter's onSubmit as a no-argument function value.
 */
package com.zalvaza.himabu.post.create

internal class CreatePostSubmitAction(
		private val activity: CreatePostActivity
) : () -> Unit {
	override fun invoke() {
		activity.presenter.onSubmit()
	}
}
