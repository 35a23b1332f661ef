/*
 * Turns a successful like response into a dialog Single built from the liked message and an OK
 * label; the response's contents are not read.
 */
package com.zalvaza.himabu.post.activity

import com.zalvaza.himabu.R
import com.zalvaza.himabu.api.response.LikePostsResponse
import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.utils.view.AlertConfig

internal class LikeConfirmMapper(
        private val activity: FirstPostPromoteActivity
) : Function<LikePostsResponse, Single<Boolean>> {
    override fun apply(t: LikePostsResponse) = AlertConfig(activity, 0, R.string.first_post_promote_liked_message, R.string.common_ok, 0).asSingle()
}
