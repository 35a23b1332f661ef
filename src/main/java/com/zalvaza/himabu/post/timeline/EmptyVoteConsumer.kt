/*
 * Discards survey vote responses, for subscriptions that need no success handling.
 */
package com.zalvaza.himabu.post.timeline

import com.zalvaza.himabu.api.response.VoteSurveyResponse
import io.reactivex.functions.Consumer

object EmptyVoteConsumer : Consumer<VoteSurveyResponse> {

    override fun accept(voteSuccessResponse: VoteSurveyResponse) {}
}
