/*
 * Refreshes the hashtag activity's fragment with argument true, and does nothing when
 * findHashtagFragment returns null.
 */
package com.zalvaza.himabu.post.activity

internal class HashtagFragmentRefreshAction(
		private val hashtagAction: HashtagRefreshAction
) : () -> Unit {
	override fun invoke() {
		hashtagAction.activity.findHashtagFragment()?.refresh(true)
	}
}
