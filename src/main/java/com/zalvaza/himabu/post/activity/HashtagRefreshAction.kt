/*
 * Runs the hashtag fragment refresh through runSafely, passing itself so the nested action can
 * reach the activity through the internal field.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.extension.runSafely

internal class HashtagRefreshAction(
		internal val activity: HashtagActivity
) : () -> Unit {
	override fun invoke() {
		runSafely(HashtagFragmentRefreshAction(this))
	}
}
